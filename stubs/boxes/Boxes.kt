// Stand-in for ARSCLib's attribute-bag items and table entries (renamed): each block knows its parent block.
package boxes

enum class BoxType { FORMATS, OTHER }

open class Box(private val type: BoxType = BoxType.OTHER, private val parent: Box? = null) {
    fun type() = type

    /** The nearest enclosing block that is an instance of [cls], or null. */
    fun findChild(cls: Class<*>): Any? = generateSequence(parent) { it.parent }.firstOrNull(cls::isInstance)
}

/** A table entry; its header's raw bytes hold the spec-string key at offset 4. */
class FormatBox(val header: BoxHeader?, parent: Box? = null) : Box(parent = parent)

class BoxHeader(val info: HeaderBytes)

class HeaderBytes(val code: ByteArray)
