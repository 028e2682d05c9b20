package dev.app.cloosi.plugin

import android.content.Context
import android.os.Environment
import dev.app.cloosi.plugin.services.ApkModifier
import dev.app.cloosi.plugin.services.CloneMode
import dev.app.cloosi.plugin.repository.AppRepository
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app cloner plugin: methods on `app_cloner`, progress events on `app_cloner/progress`.
 * Each job runs on the IO dispatcher; replies and events go out on the main thread.
 */
class AppClonerPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    private lateinit var context: Context
    private lateinit var channel: MethodChannel
    private lateinit var progressChannel: EventChannel

    var eventSink: EventChannel.EventSink? = null
    val scope = MainScope()
    val apkModifier by lazy { ApkModifier(context) }
    val appRepository by lazy { AppRepository(context) }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "app_cloner").also { it.setMethodCallHandler(this) }
        progressChannel = EventChannel(binding.binaryMessenger, "app_cloner/progress").also { it.setStreamHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        progressChannel.setStreamHandler(null)
        scope.cancel()
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A missing argument answers INVALID_ARGUMENT and the call goes no further.
        fun arg(key: String): String? = call.argument<String>(key)
            ?: null.also { result.error("INVALID_ARGUMENT", "$key is required", null) }

        when (call.method) {
            "getInstalledApps" -> background {
                try {
                    val apps = appRepository.getInstalledApps().map { it.toMap() }
                    withContext(Dispatchers.Main) { deliverInstalledApps(result, apps) }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) { reportInstalledAppsError(result, e) }
                }
            }
            "cloneApp" -> {
                val packageName = arg("packageName") ?: return
                val mode = CloneMode.valueOf(arg("cloneMode") ?: return)
                background { cloneAppTask(mode, packageName, result) }
            }
            "cloneApkFile" -> {
                val apkPath = arg("apkPath") ?: return
                val mode = CloneMode.valueOf(arg("cloneMode") ?: return)
                background { cloneApkFileInBackground(apkPath, mode, result) }
            }
            "modifyApp" -> {
                val packageName = arg("packageName") ?: return
                background { modifyApp(packageName, result) }
            }
            "modifyApkFile" -> {
                val apkPath = arg("apkPath") ?: return
                background { modifyApkFileTask(apkPath, this@AppClonerPlugin, result) }
            }
            "scanApkFiles" -> background { scanApkFiles(result) }
            else -> result.notImplemented()
        }
    }

    /** Sends a modify progress update to Dart; callers are on the main thread. */
    fun updateProgress(update: ApkModifier.ProgressUpdate) = reportModifyProgress(update)

    private fun background(block: suspend () -> Unit) {
        scope.launch(Dispatchers.IO) { block() }
    }

    /** Walks the external storage for `*.apk` files, sending SCANNING progress per file. */
    private suspend fun scanApkFiles(result: MethodChannel.Result) {
        try {
            val files = Environment.getExternalStorageDirectory().walkTopDown()
                .filter { it.isFile && it.extension.equals("apk", ignoreCase = true) }
                .toList()
            val apks = files.mapIndexed { index, file ->
                withContext(Dispatchers.Main) { reportScanProgress(files.size, index + 1) }
                mapOf<String, Serializable>("path" to file.absolutePath, "name" to file.name, "size" to file.length())
            }
            reportScanResult(apks, result)
        } catch (e: Exception) {
            reportScanError(result, e)
        }
    }
}
