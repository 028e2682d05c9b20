/*
 * Reads the service state, maps it onto the client state and then syncs the client with the given
 * parameters on the main dispatcher.
 */
package app.session

import app.params.ClientParams
import app.sdk.ServiceState
import app.service.queryServiceState
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal suspend fun ServiceClient.StateSyncCoroutine(params: ClientParams) {
    // A missing SDK counts as NotInitialized, and a query that throws leaves the state Stopped.
    val checkState = runCatching {
        if (session.sdk != null) {
            runBlocking { queryServiceState() }
        } else {
            ServiceState.NotInitialized
        }
    }
    if (checkState.isSuccess) {
        val serviceState = checkState.getOrThrow()
        // Maps the service state onto the client state.
        state = when (serviceState) {
            ServiceState.Stopped, ServiceState.Initialized -> State.Stopped
            ServiceState.Starting, ServiceState.NotInitialized -> State.Starting
            ServiceState.Started -> State.Started
        }
    }
    if (checkState.isFailure && checkState.exceptionOrNull() != null) {
        state = State.Stopped
    }
    // syncClient runs whether or not the query succeeded.
    withContext(ServiceClient.dispatcher) { syncClient(params) }
}
