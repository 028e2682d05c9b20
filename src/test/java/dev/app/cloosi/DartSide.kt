package dev.app.cloosi

import android.os.Looper
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Launches MainActivity under Robolectric and plays the Dart side of its channels. */
class DartSide {
    /**
     * setup() takes the activity through create, start and resume, so the channels are registered.
     */
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val router = activity.flutterEngine.dartMessenger
    private val codec = StandardMethodCodec.INSTANCE

    /** The events heard on each channel that listen was called for. */
    val events = HashMap<String, CopyOnWriteArrayList<Any?>>()

    /** Calls the method and waits for its reply: the result, a FlutterException, or NOT_IMPLEMENTED. */
    fun invoke(channel: String, method: String, arguments: Any? = null): Any? {
        // A null reply means no handler answered the channel.
        var reply: ByteBuffer? = null
        var done = false
        router.handleMessageFromDart(channel, codec.encodeMethodCall(MethodCall(method, arguments))) {
            reply = it
            done = true
        }
        // Gives up after a minute rather than hanging the test.
        val deadline = System.currentTimeMillis() + 60_000
        while (!done) {
            check(System.currentTimeMillis() < deadline) { "no reply to $method on $channel" }
            // Handlers and replies run on the main looper. The sleep lets background work progress
            // between drains.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // A null reply stands for a missing handler.
        val envelope = reply ?: return NOT_IMPLEMENTED
        return try {
            codec.decodeEnvelope(envelope)
        } catch (e: FlutterException) {
            e
        }
    }

    /** Starts listening on an event channel; its events are collected in events[channel]. */
    fun listen(channel: String): List<Any?> {
        val heard = events.getOrPut(channel) { CopyOnWriteArrayList() }
        // The handler is set before "listen" so that events sent at once are not lost.
        router.setDartHandler(channel) { message, _ -> heard.add(codec.decodeEnvelope(message!!)) }
        invoke(channel, "listen")
        return heard
    }

    /** Runs the main looper until the queued main-thread work, such as late events, is done. */
    fun idle() {
        // 20 rounds of 5 ms give late main-thread work about 100 ms to arrive.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    companion object {
        /** The reply that Dart reads as a MissingPluginException. */
        val NOT_IMPLEMENTED = Any()
    }
}
