// Stand-in for kotlin-reflect's FqName: a dotted name compared by its text.
package names

data class QualifiedName(private val name: String) {
    fun isRoot(): Boolean = name.isEmpty()

    /**
     * The root's parent is the root in this stub, whereas kotlin-reflect's FqName throws for it.
     */
    fun parent(): QualifiedName = QualifiedName(name.substringBeforeLast('.', ""))

    fun asString(): String = name

    override fun toString(): String = name
}
