// Stand-in for the kotlin stdlib's firstOrNull (renamed).
package collections

object Lists {
    @JvmStatic
    fun firstOrNull(list: List<*>): Any? = list.firstOrNull()
}
