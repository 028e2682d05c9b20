// Stand-in for an R8-merged library class chosen by kind: (kind 4) Crashlytics' settings V3 JSON transform,
// and the holder of the proxy SDK's preferences store.
package support

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.storage.DataStores
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.Settings.FeatureFlagData
import com.google.firebase.crashlytics.internal.settings.Settings.SessionData
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import org.json.JSONObject

class StoreHolder(val kind: Int) : SettingsJsonTransform {
    /** Reads version-3 settings; "features" is required, every other value has a default. */
    override fun buildFromJson(currentTimeProvider: CurrentTimeProvider, json: JSONObject): Settings {
        val cacheDuration = json.optInt("cache_duration", 3600)
        val session = json.optJSONObject("session") ?: JSONObject()
        val features = json.getJSONObject("features")
        return Settings(
            if (json.has("expires_at")) json.optLong("expires_at") else currentTimeProvider.getCurrentTimeMillis() + cacheDuration * 1000L,
            SessionData(session.optInt("max_custom_exception_events", 8)),
            FeatureFlagData(
                features.optBoolean("collect_reports", true),
                features.optBoolean("collect_anrs", false),
                features.optBoolean("collect_build_ids", false),
            ),
            json.optDouble("on_demand_upload_rate_per_minute", 10.0),
            json.optDouble("on_demand_backoff_base", 1.2),
            json.optInt("on_demand_backoff_step_duration_seconds", 60),
        )
    }

    companion object {
        /** The SDK's one preferences store (app.storage.DataStores). */
        @JvmStatic
        val dataStore: DataStore<Preferences>?
            get() = DataStores.dataStore
    }
}
