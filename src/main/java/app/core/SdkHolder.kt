package app.core

import android.content.Context
import app.sdk.ServiceState
import app.service.setServiceState
import java.lang.ref.WeakReference
import proxy.ProxyEngine

/** Holds the proxy engine of one client; start makes it with the client key and marks the service started. */
class SdkHolder(kind: Int, foreground: Boolean) {
    var contextRef: WeakReference<Context>? = null
    var sdk: ProxyEngine? = null

    suspend fun start(key: String): Result<Unit> = runCatching {
        if (sdk == null) sdk = ProxyEngine(key)
        setServiceState(ServiceState.Started)
    }
}
