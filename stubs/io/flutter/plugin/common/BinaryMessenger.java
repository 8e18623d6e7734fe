package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's messenger. Dart is not here, so messages cross it as objects, not encoded
 * bytes: a channel's handler receives what Dart sent, and what the platform sends goes to the Dart side.
 */
public interface BinaryMessenger {

    /** Sends a message from the platform to Dart on a channel. */
    void send(String channel, Object message);

    /** Sets the handler of the messages that Dart sends on a channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, MethodChannel.Result reply);
    }
}
