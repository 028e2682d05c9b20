// Stand-in for an R8-merged library class chosen by kind: a background task queue token of Flutter's
// messenger, and (kind 3) Crashlytics' default settings transform.
package queue

import app.support.RuntimeHelper
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import io.flutter.plugin.common.BinaryMessenger
import org.json.JSONObject

class BackgroundQueue(val kind: Int) : BinaryMessenger.TaskQueue, SettingsJsonTransform {
    /** The default settings, whatever the JSON holds. */
    override fun buildFromJson(currentTimeProvider: CurrentTimeProvider, json: JSONObject): Settings =
        RuntimeHelper.createBackoffPolicy(currentTimeProvider)
}
