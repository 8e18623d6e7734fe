/*
 * Callbacks a connect task reports through: connecting, cancelled, connected with its socket, or
 * failed with an exception.
 */
package com.igexin.base.lib.task.net.connection.callback;

import java.net.Socket;

/** What a connect task reports. */
public interface ConnectionListener {
    void onConnecting();

    void onCancelled();

    void onConnected(Socket socket);

    void onError(Exception exception);
}
