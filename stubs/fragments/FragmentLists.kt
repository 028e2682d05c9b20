// Stand-in for the kotlin stdlib's listOfNotNull as kotlin-reflect's package fragment lookup uses it (renamed).
package fragments

object FragmentLists {
    @JvmStatic
    fun asList(fragment: Any?): List<Any> = listOfNotNull(fragment)
}
