/*
 * Has the same effect as PutStringPref: the write is delegated to storage.writeString.
 */
package app.masi.storage

suspend fun SaveStringPref(storage: PrefsStorage, key: String, value: String) {
    storage.writeString(key, value)
}
