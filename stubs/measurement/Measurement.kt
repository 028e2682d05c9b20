// Stand-in for Play services measurement's consent types, event listener, worker, service, monitor and
// log channels (renamed); the channels print through android.util.Log.
package measurement

import android.os.Bundle
import android.util.Log
import app.delegate.DelegatingHandler

typealias ConsentType = analytics.ConsentType

/** Who set a consent; [code] is its character in the consent string. */
enum class ConsentSource(val code: Char) {
    UNSET('0'),
    MANIFEST('3'),
    INITIALIZATION('4'),
    API('5'),
    TCF('7'),
}

fun interface AnalyticsEventListener {
    fun onEvent(appId: String, name: String, params: Bundle)
}

fun interface Worker {
    fun post(task: Runnable)
}

class MeasurementHost(val service: MeasurementService?, private val worker: Worker) {
    fun worker() = worker
}

class LoggingComponent(val host: MeasurementService)

/** Logs an event of the listener's host on the measurement service. */
class EventLoggingTask(
    private val listener: DelegatingHandler,
    private val appId: String,
    private val name: String,
    private val params: Bundle,
) : Runnable {
    override fun run() {
        (listener.target as MeasurementHost).service?.logEvent(appId, name, params)
    }
}

class MeasurementService(val monitor: Monitor) {
    /** The logged events as (appId, name, params), in order. */
    val events = mutableListOf<Triple<String, String, Bundle>>()

    /**
     * This stub only keeps the event in memory, whereas the Play services measurement service
     * queues it for upload to Google Analytics.
     */
    fun logEvent(appId: String, name: String, params: Bundle) {
        events += Triple(appId, name, params)
    }

    companion object {
        @JvmStatic
        fun checkInitialized(monitor: Monitor?) {
            checkNotNull(monitor) { "Component not created" }
        }
    }
}

/**
 * The log channels by level. Internal channels are not printed, external ones are not reported;
 * warnings and errors that are reported are kept in [reported], for the service to upload.
 */
class Monitor {
    val reported = mutableListOf<String>()
    val verbose = LogChannel(this, Log.VERBOSE)
    val debug = LogChannel(this, Log.DEBUG)
    val info = LogChannel(this, Log.INFO)
    val warning = LogChannel(this, Log.WARN)
    val warningInternal = LogChannel(this, Log.WARN, internal = true)
    val warningExternal = LogChannel(this, Log.WARN, external = true)
    val error = LogChannel(this, Log.ERROR)
    val errorInternal = LogChannel(this, Log.ERROR, internal = true)
    val errorExternal = LogChannel(this, Log.ERROR, external = true)
}

/** One level of the monitor; lines read "message: arg1, arg2" under the tag "FA". */
class LogChannel(
    private val monitor: Monitor,
    private val priority: Int,
    private val internal: Boolean = false,
    private val external: Boolean = false,
) {
    fun log(message: String) = write(message)

    fun logOne(arg: Any?, message: String) = write(message, arg)

    fun logTwo(message: String, a: Any?, b: Any?) = write(message, a, b)

    fun logThree(message: String, a: Any?, b: Any?, c: Any?) = write(message, a, b, c)

    private fun write(message: String, vararg args: Any?) {
        val line = if (args.isEmpty()) message else "$message: ${args.joinToString(", ")}"
        if (!internal) Log.println(priority, "FA", line)
        if (!external && priority >= Log.WARN) monitor.reported += line
    }
}
