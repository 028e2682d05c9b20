package app.masi

import android.os.Looper
import app.delegate.DelegatingHandler
import app.session.ServiceClient
import app.session.ServiceState
import app.storage.DataStores
import app.support.enqueue
import coroutines.CoroutineBuilders
import dev.app.cloosi.DartSide
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MasiPluginTest {
    private val dart = DartSide()

    /**
     * Sends the pairs as one argument map on the "masi" channel.
     */
    private fun call(method: String, vararg args: Pair<String, Any?>) = dart.invoke("masi", method, mapOf(*args))

    /**
     * Turns an error reply into "code: message" for comparison.
     */
    private fun sdkError(reply: Any?) = (reply as FlutterException).let { "${it.code}: ${it.message}" }

    /** The process-wide client and store would carry over into the next test. */
    @After
    fun reset() {
        ServiceClient.instance = null
        DataStores.dataStore = null
    }

    @Test
    fun startUsageAndStop() {
        assertEquals("INVALID_ARGUMENT: appID is required", sdkError(call("startService")))

        assertEquals(true, call("startService", "appID" to "key-1"))
        assertEquals("Started", call("getState"))
        // Starting again with the same key still succeeds.
        assertEquals(true, call("startService", "appID" to "key-1"))

        // The SDK counts traffic through DelegatingHandler.updateStoredValue, into the client's store.
        repeat(2) { runBlocking { DelegatingHandler(null, 1).updateStoredValue(600) } }
        // 600 × 2 = 1200 bytes counted.
        assertEquals(1200L, call("getUsage"))

        assertEquals(true, call("stopService"))
        assertEquals("Stopped", call("getState"))
        // A second activity shares the process-wide client, so a different key is refused.
        val other = DartSide().invoke("masi", "startService", mapOf("appID" to "key-2"))
        assertEquals("ERROR: Already initialized with a different API token", sdkError(other))
    }

    @Test
    fun blankKeyIsRefused() {
        // A whitespace-only key is rejected by the SDK, and the state stays Stopped.
        assertEquals("SDK_ERROR: Invalid API token", sdkError(call("startService", "appID" to " ")))
        assertEquals("Stopped", call("getState"))
    }

    /** Jobs run one after another: a start queued behind a slow job, then a stop, ends Stopped. */
    @Test
    fun queuedJobsRunInOrder() {
        assertEquals(true, call("startService", "appID" to "key-1"))
        assertEquals(true, call("stopService"))
        val order = CopyOnWriteArrayList<String>()
        val client = ServiceClient.instance!!
        val slow: suspend CoroutineScope.() -> Unit = { Thread.sleep(300); order.add("slow") }
        // The slow job blocks its thread, so anything queued after it must wait for it.
        client.limiter.enqueue(CoroutineBuilders.launch(client.scope, null, slow, 1))

        val router = dart.activity.flutterEngine.dartMessenger
        val codec = StandardMethodCodec.INSTANCE
        for (method in listOf("startService", "stopService")) {
            // Sending through the raw messenger puts both calls in flight before any reply
            // arrives.
            router.handleMessageFromDart("masi", codec.encodeMethodCall(MethodCall(method, mapOf("appID" to "key-1")))) {
                order.add("$method ${codec.decodeEnvelope(it!!)}")
            }
        }
        // Replies are delivered on the main looper, so keep draining it.
        while (order.size < 3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(listOf("slow", "startService true", "stopService true"), order)
        assertEquals(ServiceState.Stopped, client.state)
    }
}
