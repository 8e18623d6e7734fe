/*
 * Lists the read task's three outcomes: finished, error or stopped.
 */
package com.igexin.socket.connection.callback;

public interface ReadCallback {
    void onFinished();

    void onError(Exception exception);

    void onStopped();
}
