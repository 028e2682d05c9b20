// Stand-in for a renamed library lock interface.
package storage

interface LockHandle {
    fun lock()

    fun unlock()
}
