/*
 * Stores a string under key by delegating to storage.writeString.
 */
package app.masi.storage

suspend fun PutStringPref(storage: PrefsStorage, key: String, value: String) {
    storage.writeString(key, value)
}
