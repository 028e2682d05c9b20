/*
 * Clones an APK while suspended and sends exactly one reply to the Flutter method-channel result,
 * streaming progress to the event sink as it goes. A failed clone result, a missing or empty
 * output file, and any thrown exception each end in result.error. Otherwise the reply carries the
 * file's path and size. Every reply is switched to Dispatchers.Main.
 */
package dev.app.cloosi.plugin

import android.util.Log
import dev.app.cloosi.plugin.services.ApkModifier
import dev.app.cloosi.plugin.services.CloneMode
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun AppClonerPlugin.cloneApkFileInBackground(apkPath: String, cloneMode: CloneMode, result: MethodChannel.Result) {
    try {
        // Each progress update is handed to forwardProgress as soon as cloneApkFile reports it.
        val cloneResult = apkModifier.cloneApkFile(apkPath, cloneMode) { update -> forwardProgress(update) }
        if (cloneResult.isFailure) {
            val error = cloneResult.exceptionOrNull()
            Log.e("AppClonerPlugin", "APK file cloning failed", error)
            withContext(Dispatchers.Main) {
                result.error("CLONE_FAILED", error?.message ?: "Unknown error", null)
            }
            return
        }
        val modifiedApk = cloneResult.getOrThrow()
        // A file that exists but has zero length also fails this check.
        val isValidApk = modifiedApk.exists() && modifiedApk.length() > 0
        if (!isValidApk) {
            withContext(Dispatchers.Main) {
                result.error("INVALID_APK", "Clone creation failed: APK file is invalid", null)
            }
            // The reply is sent first, and then the bad output is removed.
            modifiedApk.delete()
            return
        }
        withContext(Dispatchers.Main) {
            result.success(mapOf("filePath" to modifiedApk.absolutePath, "fileSize" to modifiedApk.length()))
        }
    } catch (e: Exception) {
        // Exceptions that are thrown, instead of being returned as a failed Result, reach this
        // block and are reported with the ERROR code.
        Log.e("AppClonerPlugin", "Error cloning APK file", e)
        withContext(Dispatchers.Main) {
            result.error("ERROR", e.message ?: "Unknown error", null)
        }
    }
}

// Sends each progress update to the event sink on the main thread, if one is attached.
private fun AppClonerPlugin.forwardProgress(update: ApkModifier.ProgressUpdate) {
    scope.launch(Dispatchers.Main) {
        eventSink?.success(mapOf("stage" to update.stage.name, "progress" to update.progress, "message" to update.message))
    }
}
