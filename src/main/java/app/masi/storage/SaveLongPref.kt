/*
 * Writes a long under key into the preferences DataStore through an edit transform.
 */
package app.masi.storage

import androidx.datastore.preferences.core.edit

suspend fun SaveLongPref(key: String, storage: PrefsStorage, value: Long) {
    val prefKey = PreferencesKeys.longKey(key)
    val store = dataStore(storage.context)
    store.edit(SetLongTransform(prefKey, value))
}
