// Stand-in for Guava's Function (renamed).
package functional

fun interface Mapper<A, B> {
    fun apply(value: A): B
}
