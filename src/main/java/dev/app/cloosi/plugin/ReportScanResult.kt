/*
 * Sends the list of scanned APK maps back as the Flutter call's success value on the main
 * dispatcher.
 */
package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reportScanResult(apksList: List<Map<String, Serializable>>, result: MethodChannel.Result) {
    withContext(Dispatchers.Main) {
        result.success(apksList)
    }
}
