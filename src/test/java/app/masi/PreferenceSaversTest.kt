package app.masi

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.masi.storage.PrefsStorage
import app.masi.storage.PutStringPref
import app.masi.storage.SaveBooleanPref
import app.masi.storage.SaveDoublePref
import app.masi.storage.SaveLongPref
import app.masi.storage.SaveStringPref
import app.masi.storage.SetStringPref
import app.masi.storage.dataStore
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceSaversTest {
    @Test
    fun eachSaverReadsBackUnderItsTypedKey() {
        val context = RuntimeEnvironment.getApplication()
        val storage = PrefsStorage(context)
        // Every save is awaited before the first snapshot is read.
        val prefs = runBlocking {
            SaveBooleanPref("b", storage, true)
            SaveDoublePref("d", storage, 1.5)
            SaveLongPref("l", storage, 7)
            // String savers take the storage first, while the others take the key first.
            SaveStringPref(storage, "s1", "x")
            SetStringPref(storage, "s2", "y")
            PutStringPref(storage, "s3", "z")
            dataStore(context).data.first()
        }
        assertEquals(
            listOf(true, 1.5, 7L, "x", "y", "z"),
            listOf(
                prefs[booleanPreferencesKey("b")], prefs[doublePreferencesKey("d")], prefs[longPreferencesKey("l")],
                prefs[stringPreferencesKey("s1")], prefs[stringPreferencesKey("s2")], prefs[stringPreferencesKey("s3")]
            )
        )
        // The store lives under filesDir/datastore with this fixed file name.
        assertTrue(File(context.filesDir, "datastore/FlutterSharedPreferences.preferences_pb").exists())
    }
}
