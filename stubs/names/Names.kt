// Stand-in for kotlin-reflect's ClassId and Name (renamed).
package names

/** A class by its package and its dotted name inside the package (Outer.Inner). */
data class ClassIdentifier(private val packageFqName: QualifiedName, private val relativeClassName: QualifiedName) {
    fun packageName(): QualifiedName = packageFqName

    fun relativeName(): QualifiedName = relativeClassName
}

data class SimpleName(val name: String) {
    companion object {
        @JvmStatic
        fun identifier(name: String) = SimpleName(name)
    }
}
