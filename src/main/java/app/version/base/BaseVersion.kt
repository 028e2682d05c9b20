package app.version.base

/** A binary version given by its numbers in order, as 1.0.7; a missing part reads -1. */
abstract class BaseVersion(private vararg val numbers: Int) {
    val major get() = numbers.getOrElse(0) { -1 }
    val minor get() = numbers.getOrElse(1) { -1 }
    val patch get() = numbers.getOrElse(2) { -1 }

    fun toArray(): IntArray = numbers.copyOf()

    override fun equals(other: Any?) =
        other != null && other.javaClass == javaClass && (other as BaseVersion).numbers.contentEquals(numbers)

    override fun hashCode() = numbers.contentHashCode()

    override fun toString() = if (numbers.isEmpty()) "unknown" else numbers.joinToString(".")
}
