/*
 * Reads the first traffic value from the data store and passes it, or a generic failure, to the
 * listener on the main dispatcher.
 */
package app.session

import android.util.Log
import app.callback.ResultCallback
import app.errors.ClientException
import app.service.trafficFlow
import app.storage.DataStores
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun ServiceClient.FetchTrafficCoroutine(listener: ResultCallback) {
    val traffic = try {
        // A null data store or an empty flow throws here and ends in the catch below.
        Result.success(trafficFlow(DataStores.dataStore!!.data).first())
    } catch (e: Exception) {
        val message = "Failed to fetch traffic: ${e.message}"
        Log.e("MSV", "[ClientV2] $message")
        // Callers see only a generic error; the details go to the log.
        Result.failure(ClientException("Internal error"))
    }
    withContext(ServiceClient.dispatcher) { listener(traffic) }
}
