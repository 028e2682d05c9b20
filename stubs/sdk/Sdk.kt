// Stand-in for the proxy SDK's event types, event callback and proxy event task (renamed).
package sdk

import app.delegate.DelegatingHandler
import kotlinx.coroutines.CoroutineScope

enum class EventType { STATE, TRAFFIC }

interface EventCallback

/** Adds [value] to the stored traffic through the proxy handler. [completion] is the unused continuation slot. */
class ProxyEventTask(private val proxy: DelegatingHandler, private val value: Int, completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = proxy.updateStoredValue(value)
}
