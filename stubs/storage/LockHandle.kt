// Stand-in for a renamed library lock interface.
package storage

interface LockHandle {
    fun lock2()

    fun unlock2()
}
