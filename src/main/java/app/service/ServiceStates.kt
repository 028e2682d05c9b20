package app.service

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import app.sdk.ServiceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The proxy service's state in this process. */
@Volatile
private var serviceState = ServiceState.NotInitialized

suspend fun queryServiceState(): ServiceState = serviceState

suspend fun setServiceState(state: ServiceState) {
    serviceState = state
}

/** The bytes of traffic counted so far, from the SDK's preferences. */
fun trafficFlow(data: Flow<Preferences>): Flow<Long> = data.map { it[longPreferencesKey("traffic")] ?: 0L }
