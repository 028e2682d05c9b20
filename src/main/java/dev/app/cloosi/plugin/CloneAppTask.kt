/*
 * Finds an installed app by package name, asks apkModifier to clone it in the given mode, and
 * answers the Flutter method call with the clone's path and size or with an error code. While
 * cloning runs, progress updates are forwarded to the event sink. Every reply on result and every
 * event is posted on Dispatchers.Main, whichever dispatcher the calling coroutine uses.
 */
package dev.app.cloosi.plugin

import android.util.Log
import dev.app.cloosi.plugin.services.ApkModifier
import dev.app.cloosi.plugin.services.CloneMode
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun AppClonerPlugin.cloneAppTask(
    cloneMode: CloneMode,
    packageName: String,
    result: MethodChannel.Result,
) {
    try {
        val apps = appRepository.getInstalledApps()
        val appInfo = apps.find { it.packageName == packageName }

        // An unknown package ends the call with APP_NOT_FOUND before any cloning starts.
        if (appInfo == null) {
            withContext(Dispatchers.Main) {
                result.error("APP_NOT_FOUND", "App with package $packageName not found", null)
            }
            return
        }

        // cloneApp hands back a Result, so its failures go to onFailure, while anything thrown
        // instead reaches the catch block below.
        val cloneResult = apkModifier.cloneApp(
            appInfo = appInfo,
            mode = cloneMode,
            onProgress = this::forwardCloneProgress,
        )

        // A file that is missing or zero bytes long counts as a failed clone, even inside a
        // successful Result.
        cloneResult
            .onSuccess { clonedApk ->
                if (clonedApk.exists() && clonedApk.length() > 0) {
                    withContext(Dispatchers.Main) {
                        result.success(
                            mapOf(
                                "filePath" to clonedApk.absolutePath,
                                "fileSize" to clonedApk.length(),
                            ),
                        )
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        result.error("INVALID_APK", "Cloned APK file is invalid", null)
                    }
                    // The bad file is removed only after the error reply has been sent, and the
                    // delete's outcome is ignored.
                    clonedApk.delete()
                }
            }
            .onFailure { error ->
                Log.e("AppClonerPlugin", "Cloning failed", error)
                withContext(Dispatchers.Main) {
                    result.error("CLONE_FAILED", error.message ?: "Unknown error", null)
                }
            }
    } catch (e: Exception) {
        // This also catches failures from the app lookup, which get the generic ERROR code.
        Log.e("AppClonerPlugin", "Error cloning app", e)
        withContext(Dispatchers.Main) {
            result.error("ERROR", e.message ?: "Unknown error", null)
        }
    }
}

/**
 * Launches on Dispatchers.Main so the event sink is touched on the main thread whatever thread
 * reports progress; updates are dropped while no sink is attached.
 */
internal fun AppClonerPlugin.forwardCloneProgress(update: ApkModifier.ProgressUpdate) {
    scope.launch(Dispatchers.Main) {
        eventSink?.success(
            mapOf(
                "stage" to update.stage.name,
                "progress" to update.progress,
                "message" to update.message,
            ),
        )
    }
}
