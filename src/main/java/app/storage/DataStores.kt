package app.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File

/**
 * The SDK's preferences store, one per process: the first client sets it up in its files dir.
 */
object DataStores {
    @Volatile
    var dataStore: DataStore<Preferences>? = null

    @Synchronized
    fun init(context: Context) {
        if (dataStore == null) {
            dataStore = PreferenceDataStoreFactory.create {
                File(context.applicationContext.filesDir, "datastore/masi_sdk.preferences_pb")
            }
        }
    }
}
