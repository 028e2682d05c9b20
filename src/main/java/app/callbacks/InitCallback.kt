package app.callbacks

import app.session.ServiceState
import listener.InitListener

/** The plugin's init listener; it needs no state updates, as it asks for the state when called. */
class InitCallback(kind: Int) : InitListener {
    override fun invoke(state: ServiceState) {}
}
