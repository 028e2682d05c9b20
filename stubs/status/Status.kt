// Stand-in for the install-referrer state listener pair (renamed): a setup result code and a disconnect.
package status

interface StatusCallback {
    fun traverse(obj: Int)

    fun onDetach()
}

interface StatusListener {
    fun onStatus(code: Int)

    fun onComplete()
}
