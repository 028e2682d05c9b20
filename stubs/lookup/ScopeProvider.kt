// Stand-in for kotlin-reflect's Java-analogue lookup of the built-ins customizer (renamed).
package lookup

import descriptors.ClassDescriptor

fun interface ScopeProvider {
    /** The class that stands for this one in the lookup, or null. */
    fun scopeFor(descriptor: ClassDescriptor): ClassDescriptor?
}
