/*
 * Maps the generic send callback onto the manager's names: onSend forwards to onSent, and onFinish
 * forwards to onFinished. An implementer writes only onFinished, onSent and onError.
 */
package com.igexin.socket.connection.callback;

import com.igexin.common.core.net.socket.connection.callback.SendCallback;
import com.igexin.socket.connection.Packet;

/** The connection manager's side of the write task. */
public interface WriteCallback extends SendCallback {
    void onFinished();

    void onSent(Packet packet);

    @Override
    void onError(Exception exception);

    @Override
    default void onSend(Packet packet) {
        onSent(packet);
    }

    @Override
    default void onFinish() {
        onFinished();
    }
}
