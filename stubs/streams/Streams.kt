// Stand-in for okio's Buffer, Path and AsyncTimeout internals, under the app's renamed names.
package streams

import app.support.RuntimeHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

typealias DataBuffer = okio.Buffer
typealias FsPath = okio.Path

/** AsyncTimeout: a node of the watchdog's deadline-sorted queue; state 2 means it timed out. */
open class TimeoutNode : okio.Timeout() {
    var timeoutAt = 0L
    var next: TimeoutNode? = null
    var state = 0

    /** Runs on the watchdog thread once the deadline has passed. */
    open fun timedOut() {}

    companion object {
        /** Guards the queue; scheduleWatchdog and takeNextTimeout run with it held. */
        val lock = ReentrantLock()
        val condition: Condition = lock.newCondition()
        var head: TimeoutNode? = null
        val idleTimeoutMillis = TimeUnit.SECONDS.toMillis(60)
        val idleTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMillis)
    }
}

/** Fires the queued timeouts; it ends once the queue has been idle for the idle timeout. */
class WatchdogThread(name: String) : Thread(name) {
    override fun run() {
        while (true) {
            try {
                val node = TimeoutNode.lock.withLock {
                    val node = RuntimeHelper.takeNextTimeout()
                    if (node === TimeoutNode.head) {
                        TimeoutNode.head = null
                        return
                    }
                    node
                }
                node?.timedOut()
            } catch (_: InterruptedException) {
            }
        }
    }
}
