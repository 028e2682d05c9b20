// Stand-in: the proxy SDK's init/state listener under its obfuscated name.
package V3

import app.session.ServiceState

fun interface q_2 {
    operator fun invoke(state: ServiceState)
}
