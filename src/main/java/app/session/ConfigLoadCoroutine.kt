/*
 * Starts the session for the client's key, sets the client state from the outcome and hands the
 * result to the callback on the main dispatcher.
 */
package app.session

import app.callback.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun ServiceClient.ConfigLoadCoroutine(
    options: StartOptions,
    callback: ResultCallback,
    context: CoroutineScope
) {
    val servicesConfig: Result<Unit> = try {
        val profile = session.start(key)
        if (profile.isSuccess) {
            // A foreground start needs the client's context; it fails once the context is gone.
            if (options.mode == StartMode.Foreground && session.contextRef?.get() == null) {
                // The catch below handles this, so the callback gets a failure and the state
                // becomes Stopped before Started is ever set.
                throw NullPointerException()
            }
            state = State.Started
        }
        if (profile.isFailure && profile.exceptionOrNull() != null) {
            state = State.Stopped
        }
        profile
    } catch (e: Exception) {
        state = State.Stopped
        Result.failure(e)
    }
    CoroutineScope(ServiceClient.dispatcher).launch {
        callback(servicesConfig)
    }
}
