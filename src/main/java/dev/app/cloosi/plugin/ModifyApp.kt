/*
 * Looks up an installed app by package name, hands it to apkModifier and replies to the Flutter
 * call exactly once, with the output path or an error code. Progress updates are forwarded through
 * onProgressUpdate. Every reply is posted on the main dispatcher, where Flutter channel results
 * belong.
 */
package dev.app.cloosi.plugin

import android.util.Log
import dev.app.cloosi.plugin.models.InstalledApp
import dev.app.cloosi.plugin.services.ApkModifier
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun AppClonerPlugin.modifyApp(packageName: String, result: MethodChannel.Result) {
    try {
        // Fetches the whole installed-app list and matches on the exact package name; the first
        // match wins.
        val app: InstalledApp? = appRepository.getInstalledApps().find { it.packageName == packageName }
        if (app == null) {
            withContext(Dispatchers.Main) {
                result.error("NOT_FOUND", "App with package name '$packageName' not found.", null)
            }
            return
        }

        val modificationResult = apkModifier.modifyApp(app) { update ->
            onProgressUpdate(update)
        }

        modificationResult.onSuccess { outputFile ->
            if (outputFile.exists() && outputFile.length() != 0L) {
                withContext(Dispatchers.Main) {
                    result.success(outputFile.absolutePath)
                }
            } else {
                withContext(Dispatchers.Main) {
                    result.error("BUILD_FAILED", "Modification succeeded but output file is missing or empty", null)
                }
                outputFile.delete()
            }
        }.onFailure { error ->
            Log.e("AppClonerPlugin", "Modification failed", error)
            withContext(Dispatchers.Main) {
                result.error("BUILD_FAILED", error.message ?: "Unknown build error", null)
            }
        }
    } catch (e: Exception) {
        Log.e("AppClonerPlugin", "Error modifying app", e)
        withContext(Dispatchers.Main) {
            result.error("BUILD_ERROR", e.message ?: "Unknown error", null)
        }
    }
}

private fun AppClonerPlugin.onProgressUpdate(update: ApkModifier.ProgressUpdate) {
    // Launched rather than awaited, so the modifier's callback returns without waiting for the UI
    // update.
    scope.launch(Dispatchers.Main) {
        updateProgress(update)
    }
}
