/*
 * Bridges a Flutter method channel named "masi" to a service driven by ServiceClient and
 * RuntimeHelper, and answers startService, stopService, getState and getUsage. The first
 * startService call that has an appID initializes ServiceClient.pool and sets serviceStarted.
 * Until then, stopService answers true, getState answers "NotInitialized" and getUsage answers 0.
 * Start, stop and usage requests that need real work pass the Flutter result to a
 * ServiceResultCallback, which replies later, so onMethodCall can return before those replies are
 * sent.
 */
package app.masi.plugin

import android.content.Context
import app.callbacks.InitCallback
import app.errors.NotInitializedException
import app.session.CommonOptions
import app.session.FetchTrafficCoroutine
import app.session.ServiceClient
import app.session.ServiceState
import app.support.RuntimeHelper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MasiPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    /**
     * Set once the pool has been initialized and never cleared, not even on detach, so
     * initialization runs at most once per plugin instance.
     */
    private var serviceStarted = false

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        val messenger = flutterPluginBinding.binaryMessenger
        // Incoming calls on this channel are dispatched on a background task queue instead of the
        // platform main thread.
        val taskQueue = messenger.makeBackgroundTaskQueue(BinaryMessenger.TaskQueueOptions())
        channel = MethodChannel(messenger, "masi", StandardMethodCodec.INSTANCE, taskQueue)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only unregisters the handler; serviceStarted and the initialized pool are left as they
        // are.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "startService" -> {
                try {
                    // A missing appID and a null appID both lead to the INVALID_ARGUMENT reply.
                    val appId = call.argument<String>("appID")
                    if (appId == null) {
                        result.error(
                            "INVALID_ARGUMENT",
                            "appID is required",
                            null
                        )
                    } else {
                        // Only the first call's appID is used; calls after that skip
                        // initialization whatever appID they pass.
                        if (!serviceStarted) {
                            ServiceClient.pool.initialize(appId, context, InitCallback(10))
                            serviceStarted = true
                        }

                        val state = RuntimeHelper.getState()
                        // A service that is already Started or Starting gets true at once, without
                        // waiting for startup to finish.
                        if (state == ServiceState.Started || state == ServiceState.Starting) {
                            result.success(true)
                        } else {
                            val options = CommonOptions()
                            val callback = ServiceResultCallback(result, 0)
                            RuntimeHelper.startOrResume(options, callback)
                        }
                    }
                } catch (e: Exception) {
                    // Catches only exceptions thrown before this call returns; failures reported
                    // later reach Dart through the callback as SDK_ERROR.
                    result.error("ERROR", e.message, null)
                }
            }

            "stopService" -> {
                try {
                    if (serviceStarted) {
                        val state = RuntimeHelper.getState()
                        if (state == ServiceState.Stopped) {
                            result.success(true)
                        } else {
                            val callback = ServiceResultCallback(result, 1)
                            // The reply comes from the callback with kind 1, not from this method.
                            RuntimeHelper.pauseSync(callback)
                        }
                    } else {
                        result.success(true)
                    }
                } catch (e: Exception) {
                    result.error("ERROR", e.message, null)
                }
            }

            "getState" -> {
                try {
                    if (serviceStarted) {
                        // Sends the state's string form, so Dart receives text rather than an
                        // object.
                        result.success(RuntimeHelper.getState().toString())
                    } else {
                        result.success("NotInitialized")
                    }
                } catch (e: Exception) {
                    result.error("ERROR", e.message, null)
                }
            }

            "getUsage" -> {
                try {
                    if (serviceStarted) {
                        val callback = ServiceResultCallback(result, 2)
                        if (ServiceClient.instance != null) {
                            // Usage is fetched on the IO dispatcher and answered by the kind 2
                            // callback; the return stops the 0L fallback below from sending a
                            // second reply.
                            CoroutineScope(ServiceClient.ioDispatcher).launch(block = FetchTrafficCoroutine(callback))
                            return
                        } else {
                            // Caught below and turned into an ERROR reply.
                            throw NotInitializedException()
                        }
                    }
                    result.success(0L)
                } catch (e: Exception) {
                    result.error("ERROR", e.message, null)
                }
            }

            else -> {
                result.notImplemented()
            }
        }
    }
}
