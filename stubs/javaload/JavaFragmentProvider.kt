// Stand-in for kotlin-reflect's LazyJavaPackageFragmentProvider (renamed).
package javaload

import lazyjava.LazyPackageFragment
import names.QualifiedName

fun interface JavaFragmentProvider {
    /** The package's fragment, or null when there is none. */
    fun packageFragments(fqName: QualifiedName): LazyPackageFragment?
}
