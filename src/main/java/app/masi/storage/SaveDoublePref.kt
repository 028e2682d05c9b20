/*
 * Writes a double under key into the context's preferences DataStore through an edit transform.
 */
package app.masi.storage

import androidx.datastore.preferences.core.edit

suspend fun SaveDoublePref(key: String, storage: PrefsStorage, value: Double) {
    val prefKey = PreferencesKeys.doubleKey(key)
    val store = dataStore(storage.context)
    store.edit(SetDoubleTransform(prefKey, value))
}
