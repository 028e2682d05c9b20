// Stand-in for kotlin-reflect's DFS.Neighbors (renamed).
package graph

fun interface NeighborSource<N> {
    fun getSupertypesOf(data: N): Iterable<N>
}
