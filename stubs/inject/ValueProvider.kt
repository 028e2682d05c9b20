// Stand-in for javax.inject's Provider (renamed).
package inject

fun interface ValueProvider<T> {
    fun get(): T
}
