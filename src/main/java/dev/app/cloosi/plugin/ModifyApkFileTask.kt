/*
 * Runs an APK modification through the plugin's modifier and answers the Flutter method call with
 * one outcome: the modified file, an invalid-file error, a modification failure or an unexpected
 * exception. Each reply is sent on Dispatchers.Main, and progress updates are relayed while the
 * work runs.
 */
package dev.app.cloosi.plugin

import android.util.Log

import dev.app.cloosi.plugin.services.ApkModifier

import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun modifyApkFileTask(
    apkPath: String,
    plugin: AppClonerPlugin,
    result: MethodChannel.Result
) {
    try {
        val modifyResult = plugin.apkModifier.modifyApkFile(
            apkPath,
            ApkProgressForwarder(plugin)
        )
        
        modifyResult.fold(
            onSuccess = { modifiedApk ->
                if (modifiedApk.exists() && modifiedApk.length() > 0) {
                    withContext(Dispatchers.Main) {
                        reportModifiedApk(result, modifiedApk)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        reportInvalidApk(result)
                    }
                    // The file is deleted only after the error reply has been sent, so the empty
                    // output is not kept.
                    modifiedApk.delete()
                }
            },
            onFailure = { e ->
                Log.e("AppClonerPlugin", "APK file modification failed", e)
                withContext(Dispatchers.Main) {
                    reportModifyFailure(result, e)
                }
            }
        )
    } catch (e: Exception) {
        Log.e("AppClonerPlugin", "Error modifying APK file", e)
        withContext(Dispatchers.Main) {
            reportError(result, e)
        }
    }
}

/**
 * Inline helper to forward progress to Flutter
 */
private inline fun ApkProgressForwarder(plugin: AppClonerPlugin): (ApkModifier.ProgressUpdate) -> Unit =
    { progress ->
        plugin.scope.launch(Dispatchers.Main) {
            // Each update launches its own coroutine in plugin.scope, so the modifier's callback
            // returns without waiting for delivery.
            forwardProgress(plugin, progress)
        }
    }
