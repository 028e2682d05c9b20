// Stand-in for Crashlytics' settings types, under the app's renamed names.
package settings

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import org.json.JSONObject

class AppSettings(
    val expiresAtMillis: Long,
    val sessionData: SessionLimits,
    val featureFlagData: FeatureFlags,
    val onDemandUploadRatePerMinute: Double,
    val onDemandBackoffBase: Double,
    val onDemandBackoffStepDurationSeconds: Int,
)

class SessionLimits(val maxCustomExceptionEvents: Int)

class FeatureFlags(val collectReports: Boolean, val collectAnrs: Boolean, val collectBuildIds: Boolean)

typealias Settings = AppSettings

interface SettingsTransform {
    fun buildFromJson(config: CurrentTimeProvider, json: JSONObject): AppSettings
}

interface SettingsParser {
    fun parse(time: CurrentTimeProvider, json: JSONObject): Settings
}
