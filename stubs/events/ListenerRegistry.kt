// Stand-in for the proxy SDK's event listener registry (renamed).
package events

import java.util.concurrent.atomic.AtomicBoolean
import sdk.EventCallback
import sdk.EventType

/** Callbacks by event type; once closed, it takes no more. */
class ListenerRegistry(
    val closed: AtomicBoolean = AtomicBoolean(),
    val listeners: LinkedHashMap<EventType, MutableList<EventCallback>> = LinkedHashMap(),
)
