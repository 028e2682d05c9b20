// Stand-in for the proxy SDK's engine (its proxy network is not rebuilt): it refuses a blank token as the
// real engine refuses a bad one, and keeps its usage parts' state in process.
package proxy

import android.util.Log
import app.sdk.Severity
import app.telemetry.TelemetryEvent
import app.worker.TaskExecutor

class ProxyEngine(token: String) {
    init {
        require(token.isNotBlank()) { "Invalid API token" }
    }

    val remoteConfig = RemoteConfig(Features(detailedTelemetry = false))
    val telemetry = Telemetry()
    var usageSession: Usage? = Usage()
    var usageTracker: Usage? = Usage()
    val components = Components(TaskExecutor())
    val monitor = Components(TaskExecutor())

    class RemoteConfig(val featureFlags: Features)

    class Features(val detailedTelemetry: Boolean)

    class Telemetry {
        fun report(event: TelemetryEvent, source: String, severity: Severity) {
            Log.i("MSV", "[$source] $severity ${event.name}")
        }
    }

    class Usage {
        var running = true
            private set

        fun stop() {
            running = false
        }
    }

    class Components(val executor: TaskExecutor)
}
