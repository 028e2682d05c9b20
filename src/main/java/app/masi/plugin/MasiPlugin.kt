package app.masi.plugin

import android.content.Context
import app.callbacks.InitCallback
import app.errors.NotInitializedException
import app.session.CommonOptions
import app.session.FetchTrafficCoroutine
import app.session.ServiceClient
import app.session.ServiceState
import app.session.ServiceType
import app.support.RuntimeHelper
import h2.l_2
import i2.m_2
import i2.o_2
import i2.p_2
import i2.r_2
import i2.v_2
import Y3.y_2

/**
 * Serves the "masi" method channel; asynchronous branches leave the reply to
 * ServiceResultCallback.
 */
class MasiPlugin : e2.b_2, p_2 {
    private lateinit var channel: r_2
    private lateinit var context: Context
    private var serviceStarted = false

    override fun onAttachedToEngine(flutterPluginBinding: e2.a) {
        context = flutterPluginBinding.a
        val codec = m_2()
        val messenger = flutterPluginBinding.b
        val handler = messenger.o(codec)
        // The Dart side must use the channel name "masi" to reach this handler.
        val methodChannel = r_2(messenger, "masi", v_2.a, handler)
        channel = methodChannel
        channel.b(this)
    }

    override fun onDetachedFromEngine(binding: e2.a) {
        // Unregisters the handler so that later calls no longer reach this instance.
        channel.b(null)
    }

    /**
     * In every branch an exception is answered as ERROR with its message, which may be null.
     */
    override fun onMethodCall(call: o_2, result: i2.q_2) {
        when (call.a) {
            "startService" -> {
                try {
                    val appId = call.a("appID") as String?
                    if (appId == null) {
                        (result as l_2).b(
                            "INVALID_ARGUMENT",
                            "appID is required",
                            null
                        )
                    } else {
                        // serviceStarted is set only after initialize returns, so if initialize
                        // throws it stays false and the next startService tries again.
                        if (!serviceStarted) {
                            val client = ServiceClient.Companion.pool
                            client.initialize(appId, context, InitCallback(10))
                            serviceStarted = true
                        }

                        val client = ServiceClient.Companion.pool
                        val state = RuntimeHelper.getState()
                        // When the service is already started or starting, answer true without
                        // starting it again.
                        if (state == ServiceState.Started || state == ServiceState.Starting) {
                            val l = result as l_2
                            state.toString()
                            l.c(true)
                        } else {
                            val helper = RuntimeHelper
                            val types = ServiceType.ALL_TYPES
                            val options = CommonOptions()
                            val callback = ServiceResultCallback(
                                result as l_2,
                                0
                            )
                            // The reply comes later from ServiceResultCallback kind 0.
                            helper.startOrResume(options, callback)
                        }
                    }
                } catch (e: Exception) {
                    e.message
                    val l = result as l_2
                    val msg = e.message
                    l.b("ERROR", msg, null)
                }
            }

            "stopService" -> {
                try {
                    // If startService was never called there is nothing to stop, so answer true.
                    if (serviceStarted) {
                        val client = ServiceClient.Companion.pool
                        val state = RuntimeHelper.getState()
                        // When the service is already stopped, answer true without pausing.
                        if (state == ServiceState.Stopped) {
                            val l = result as l_2
                            state.toString()
                            l.c(true)
                        } else {
                            val helper = RuntimeHelper
                            val callback = ServiceResultCallback(
                                result as l_2,
                                1
                            )
                            helper.pauseSync(callback)
                        }
                    } else {
                        val l = result as l_2
                        l.c(true)
                    }
                } catch (e: Exception) {
                    e.message
                    val l = result as l_2
                    val msg = e.message
                    l.b("ERROR", msg, null)
                }
            }

            "getState" -> {
                try {
                    // Before the first startService the state is reported as "NotInitialized".
                    if (serviceStarted) {
                        val client = ServiceClient.Companion.pool
                        val l = result as l_2
                        val s = RuntimeHelper.getState().toString()
                        l.c(s)
                    } else {
                        val l = result as l_2
                        l.c("NotInitialized")
                    }
                } catch (e: Exception) {
                    e.message
                    val l = result as l_2
                    val msg = e.message
                    l.b("ERROR", msg, null)
                }
            }

            "getUsage" -> {
                try {
                    if (serviceStarted) {
                        val client = ServiceClient.Companion.pool
                        val callback = ServiceResultCallback(
                            result as l_2,
                            2
                        )
                        // With no instance, the NotInitializedException thrown below becomes an
                        // ERROR reply.
                        if (ServiceClient.Companion.instance != null) {
                            y_2.n(
                                y_2.a(ServiceClient.Companion.defaultOptions),
                                null,
                                FetchTrafficCoroutine(callback),
                                3
                            )
                            // The callback sends the reply; falling through would also send 0
                            // below.
                            return
                        } else {
                            throw NotInitializedException()
                        }
                    }
                    // When the service was never started, usage is reported as 0.
                    val l = result as l_2
                    val l2 = 0L
                    l.c(l2)
                } catch (e: Exception) {
                    e.message
                    val l = result as l_2
                    val msg = e.message
                    l.b("ERROR", msg, null)
                }
            }

            else -> {
                (result as l_2).a()
            }
        }
    }
}
