// Stand-in for Flutter's BinaryMessenger (the Flutter engine is not served by any registry here).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Sends and receives the binary messages of named channels between the platform and Dart. */
public interface BinaryMessenger {
    TaskQueue makeBackgroundTaskQueue(TaskQueueOptions options);

    /** Sends a message to Dart on the channel, without waiting for a reply. */
    void send(String channel, ByteBuffer message);

    /** Sends a message to Dart on the channel; callback gets Dart's reply. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Registers the handler of the messages that Dart sends on the channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** As setMessageHandler(channel, handler), with the task queue that the handler runs on. */
    void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue);

    interface TaskQueue {}

    class TaskQueueOptions {}

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
