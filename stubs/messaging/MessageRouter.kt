// Stand-in for Flutter's DartMessenger: it routes channel messages in process between the platform's
// handlers and a Dart side, which the start command and the tests play.
package messaging

import channels.MessageHandler
import channels.QueueOptions
import channels.Reply
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import queue.BackgroundQueue

class MessageRouter {
    private val handlers = ConcurrentHashMap<String, MessageHandler>()
    private val dartHandlers = ConcurrentHashMap<String, MessageHandler>()

    /** Sets the platform's handler of the channel; it runs on the calling thread whatever the queue. */
    fun setHandler(channel: String, handler: MessageHandler?, queue: BackgroundQueue?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Platform to Dart: the Dart side's handler of the channel gets the message; with none, the reply is null. */
    fun send(channel: String, message: ByteBuffer?, reply: Reply?) {
        val handler = dartHandlers[channel]
        if (handler == null) reply?.reply(null) else handler.onMessage(message, reply ?: BinaryMessenger.BinaryReply {})
    }

    fun makeQueue(options: QueueOptions): BackgroundQueue = BackgroundQueue(0)

    /** Dart to platform: the platform's handler of the channel gets the message; with none, the reply is null. */
    fun handleMessageFromDart(channel: String, message: ByteBuffer?, reply: Reply) {
        val handler = handlers[channel]
        if (handler == null) reply.reply(null) else handler.onMessage(message, reply)
    }

    /** Sets the Dart side's handler of the messages that the platform sends on the channel. */
    fun setDartHandler(channel: String, handler: MessageHandler?) {
        if (handler == null) dartHandlers.remove(channel) else dartHandlers[channel] = handler
    }
}
