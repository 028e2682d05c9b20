/*
 * Writes a boolean under key into the context's preferences DataStore through an edit transform.
 */
package app.masi.storage

import androidx.datastore.preferences.core.edit

suspend fun SaveBooleanPref(key: String, storage: PrefsStorage, value: Boolean) {
    val prefKey = PreferencesKeys.booleanKey(key)
    val store = dataStore(storage.context)
    store.edit(SetBooleanTransform(prefKey, value))
}
