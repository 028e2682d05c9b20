// Stand-in for kotlin-reflect's LazyJavaPackageFragment and its resolver context (renamed).
package lazyjava

import app.delegate.RuntimeJavaClass
import descriptors.ClassDescriptor
import names.SimpleName

class LazyPackageFragment(val context: JavaResolverContext)

class JavaResolverContext(val resolver: JavaClassResolver)

fun interface JavaClassResolver {
    fun resolveClass(name: SimpleName, javaClass: RuntimeJavaClass): ClassDescriptor?
}
