// Stand-in: Flutter's BinaryMessenger under the method names that app.delegate.DelegatingHandler implements;
// Flutter's own names forward to them.
package channels;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import queue.BackgroundQueue;

public interface Messenger extends BinaryMessenger {
    void sendMessage(String channel, ByteBuffer message, BinaryReply callback);

    void sendMessageNoReply(String channel, ByteBuffer message);

    void registerHandler(String channel, BinaryMessageHandler handler);

    void registerHandlerWithCodec(String channel, BinaryMessageHandler handler, BackgroundQueue queue);

    BackgroundQueue createTaskQueue(TaskQueueOptions options);

    @Override default TaskQueue makeBackgroundTaskQueue(TaskQueueOptions options) {
        return createTaskQueue(options);
    }

    @Override default void send(String channel, ByteBuffer message) {
        sendMessageNoReply(channel, message);
    }

    @Override default void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        registerHandlerWithCodec(channel, handler, (BackgroundQueue) taskQueue);
    }
}
