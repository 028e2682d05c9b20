// Stand-in for a renamed library's two-string lookup interface.
package lookup

interface StringLookup {
    fun lookup(name: String, value: String): String?
}
