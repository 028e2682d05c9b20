package app.masi.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.File

/** The shared_preferences plugin's DataStore backend. */
class PrefsStorage(val context: Context) {
    suspend fun writeString(key: String, value: String) {
        dataStore(context).edit { it[stringPreferencesKey(key)] = value }
    }
}

private var store: DataStore<Preferences>? = null

/** The one store named FlutterSharedPreferences, in the app's files dir. */
@Synchronized
fun dataStore(context: Context): DataStore<Preferences> = store ?: PreferenceDataStoreFactory.create {
    File(context.applicationContext.filesDir, "datastore/FlutterSharedPreferences.preferences_pb")
}.also { store = it }

/** An edit that sets one typed key. */
class SetPrefTransform<T>(private val key: Preferences.Key<T>, private val value: T) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[key] = value
    }
}

typealias SetBooleanTransform = SetPrefTransform<Boolean>
typealias SetDoubleTransform = SetPrefTransform<Double>
typealias SetLongTransform = SetPrefTransform<Long>

/** The key makers that datastore offers Java as PreferencesKeys, which Kotlin cannot import. */
object PreferencesKeys {
    fun booleanKey(name: String) = booleanPreferencesKey(name)
    fun doubleKey(name: String) = doublePreferencesKey(name)
    fun longKey(name: String) = longPreferencesKey(name)
}
