package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's EventChannel: Dart's "listen" and "cancel" calls reach the stream handler,
 * and the events it emits are sent to Dart on the channel.
 */
public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, event -> messenger.send(name, event));
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
            } else {
                reply.notImplemented();
                return;
            }
            reply.success(null);
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /**
     * The embedding's EventSink also has error and endOfStream; this one has only success, and the
     * event goes to Dart unwrapped.
     */
    public interface EventSink {
        void success(Object event);
    }
}
