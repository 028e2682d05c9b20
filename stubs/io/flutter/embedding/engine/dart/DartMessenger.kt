// Stand-in for Flutter's DartMessenger: it routes channel messages in process between the platform's
// handlers and a Dart side, which the start command and the tests play.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler
import io.flutter.plugin.common.BinaryMessenger.BinaryReply
import io.flutter.plugin.common.BinaryMessenger.TaskQueue
import io.flutter.plugin.common.BinaryMessenger.TaskQueueOptions
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import queue.BackgroundQueue

class DartMessenger {
    private val handlers = ConcurrentHashMap<String, BinaryMessageHandler>()
    private val dartHandlers = ConcurrentHashMap<String, BinaryMessageHandler>()

    /** Sets the platform's handler of the channel; it runs on the calling thread whatever the queue. */
    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?, taskQueue: TaskQueue?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Platform to Dart: the Dart side's handler of the channel gets the message; with none, the reply is null. */
    fun send(channel: String, message: ByteBuffer?, reply: BinaryReply?) {
        val handler = dartHandlers[channel]
        if (handler == null) reply?.reply(null) else handler.onMessage(message, reply ?: BinaryReply {})
    }

    fun makeBackgroundTaskQueue(options: TaskQueueOptions): BackgroundQueue = BackgroundQueue(0)

    /** Dart to platform: the platform's handler of the channel gets the message; with none, the reply is null. */
    fun handleMessageFromDart(channel: String, message: ByteBuffer?, reply: BinaryReply) {
        val handler = handlers[channel]
        if (handler == null) reply.reply(null) else handler.onMessage(message, reply)
    }

    /** Sets the Dart side's handler of the messages that the platform sends on the channel. */
    fun setDartHandler(channel: String, handler: BinaryMessageHandler?) {
        if (handler == null) dartHandlers.remove(channel) else dartHandlers[channel] = handler
    }
}
