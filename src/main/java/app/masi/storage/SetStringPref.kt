/*
 * Also delegates to storage.writeString, with the same argument order.
 */
package app.masi.storage

suspend fun SetStringPref(storage: PrefsStorage, key: String, value: String) {
    storage.writeString(key, value)
}
