// Stand-in for the listener that the install-referrer state callbacks forward to (renamed).
package status

interface StatusListener {
    fun onStatus(code: Int)

    fun onComplete()
}
