/*
 * Adapts the connection listener for the connection manager. Connecting is ignored by default, and
 * a cancellation is forwarded as onFinished. An implementer therefore writes only the finished,
 * error, connected and stopped hooks.
 */
package com.igexin.socket.connection.callback;

import com.igexin.base.lib.task.net.connection.callback.ConnectionListener;

import java.net.Socket;

/** The connection manager's side of a connect task: a cancelled connect is a finished one. */
public interface ConnectCallback extends ConnectionListener {
    void onFinished();

    @Override
    void onError(Exception exception);

    @Override
    void onConnected(Socket socket);

    void onStopped();

    @Override
    default void onConnecting() {
    }

    @Override
    default void onCancelled() {
        onFinished();
    }
}
