// Stand-in for the proxy SDK's stored-traffic update (renamed): a DataStore transform.
package prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey

/** Adds [value] bytes to the stored traffic counter. [completion] is the unused continuation slot. */
class ValueUpdate(private val value: Int, completion: Any?) : suspend (Preferences) -> Preferences {
    override suspend fun invoke(preferences: Preferences): Preferences =
        preferences.toMutablePreferences().apply { this[TRAFFIC] = (this[TRAFFIC] ?: 0L) + value }

    private companion object {
        val TRAFFIC = longPreferencesKey("traffic")
    }
}
