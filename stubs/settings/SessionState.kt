// Stand-in for the proxy SDK's session state (renamed): its listeners, proxy mode, proxy handler and scope.
package settings

import app.delegate.DelegatingHandler
import events.ListenerRegistry
import id.flutter.sdk.model.ProxyUsageMode
import kotlinx.coroutines.CoroutineScope

class SessionState(
    val listenerRegistry: ListenerRegistry,
    val proxyUsageMode: ProxyUsageMode?,
    val proxyHandler: DelegatingHandler?,
    val scope: CoroutineScope,
)
