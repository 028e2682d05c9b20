// Stand-in for Guava's Supplier as the measurement flag readers implement it, under the app's renamed name.
package flags

interface FlagSupplier {
    fun get(): Any?
}
