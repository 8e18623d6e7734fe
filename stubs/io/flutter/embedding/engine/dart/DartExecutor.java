package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the engine's Dart executor, which is the engine's messenger. It routes each message from Dart to the
 * handler set for its channel name, and keeps what the platform sends to Dart, in order, for the Dart side to read.
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final List<Message> sentToDart = new CopyOnWriteArrayList<>();

    @Override
    public void send(String channel, Object message) {
        sentToDart.add(new Message(channel, message));
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a message that Dart sent on a channel; false when no handler listens there. */
    public boolean dispatchMessageFromDart(String channel, Object message, MethodChannel.Result reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            // Where no handler listens, the embedding answers Dart with an empty reply; here the
            // reply is never called and false goes back to the caller.
            return false;
        }
        handler.onMessage(message, reply);
        return true;
    }

    /** What the platform has sent to Dart so far. */
    public List<Message> getMessagesToDart() {
        return sentToDart;
    }

    public static final class Message {
        public final String channel;
        public final Object message;

        Message(String channel, Object message) {
            this.channel = channel;
            this.message = message;
        }
    }
}
