package app.session

import app.callback.ResultCallback
import app.masi.plugin.ServiceResultCallback
import app.params.ClientParams
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

typealias State = ServiceState
typealias StartOptions = CommonOptions
typealias StartMode = ServiceType

val CommonOptions.mode: ServiceType get() = serviceType

object ServiceStateMapping {
    @JvmField val ORDINAL_MAP: IntArray = ServiceStateMappings.mapping
}

/** Tells the init listener the state of a client that has no running service to sync. */
internal fun ServiceClient.prepareClient(params: ClientParams) = params(state)

/** Tells the init listener the state synced from the running service. */
internal fun ServiceClient.syncClient(params: ClientParams) = params(state)

/** The start job as a coroutine body; its outcome reaches the callback as a ResultCompat. */
internal fun ConfigLoadCoroutine(
    client: ServiceClient,
    options: CommonOptions,
    callback: ServiceResultCallback,
    completion: Continuation<*>?
): suspend CoroutineScope.() -> Unit = { client.ConfigLoadCoroutine(options, ResultCallback(callback, false), this) }

/** The stop job as a coroutine body; its outcome reaches the callback as a ResultCompat. */
internal fun StopUsageCoroutine(
    client: ServiceClient,
    callback: ServiceResultCallback,
    completion: Continuation<*>?
): suspend CoroutineScope.() -> Unit = { client.StopUsageCoroutine(ResultCallback(callback, false)) }

/** The usage read of the current client as a coroutine body; the traffic reaches the callback as an h. */
internal fun FetchTrafficCoroutine(callback: ServiceResultCallback): suspend CoroutineScope.() -> Unit =
    { ServiceClient.instance!!.FetchTrafficCoroutine(ResultCallback(callback, true)) }
