// Stand-in for ARSCLib's SpecString (renamed): one name of the spec-string pool.
package entries

class TrackEntry(private val name: String) {
    override fun toString() = name
}
