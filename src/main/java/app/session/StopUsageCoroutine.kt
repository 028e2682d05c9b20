/*
 * Stops usage tracking when the service is running, shuts down the SDK's executors, removes the
 * SDK from the session, sets the state to Stopped and then reports success on the main dispatcher.
 */
package app.session

import app.callback.ResultCallback
import app.sdk.ServiceState
import app.sdk.Severity
import app.service.queryServiceState
import app.service.setServiceState
import app.telemetry.TelemetryEvent
import app.worker.TaskExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal suspend fun ServiceClient.StopUsageCoroutine(callback: ResultCallback) {
    val sdk = session.sdk
    if (sdk != null) {
        when (runBlocking { queryServiceState() }) {
            ServiceState.NotInitialized, ServiceState.Initialized,
            ServiceState.Starting, ServiceState.Stopped -> Unit // do nothing
            // Telemetry is sent first, while the SDK is intact, and the service state then drops
            // to Initialized.
            ServiceState.Started -> {
                if (sdk.remoteConfig.featureFlags.detailedTelemetry) {
                    sdk.telemetry.report(TelemetryEvent("Usage stopped"), "sdk", Severity.Info)
                }
                sdk.usageSession?.stop()
                sdk.usageTracker?.stop()
                runBlocking { setServiceState(ServiceState.Initialized) }
            }
        }
        // session.sdk is read again here rather than reusing sdk, so teardown acts on whatever the
        // holder holds now.
        val current = session.sdk
        if (current != null) {
            (current.components.executor as TaskExecutor).shutdown()
            current.monitor.executor.shutdown()
            // Clearing it makes later checks of session.sdk, such as the one in
            // StateSyncCoroutine, find no SDK.
            session.sdk = null
        }
    }
    // The state becomes Stopped even when no SDK was present.
    state = State.Stopped
    CoroutineScope(ServiceClient.dispatcher).launch {
        callback(Result.success(Unit))
    }
}
