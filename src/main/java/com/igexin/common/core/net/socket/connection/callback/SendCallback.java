/*
 * Callbacks for one send: the packet sent, an error, and the end of the send.
 */
package com.igexin.common.core.net.socket.connection.callback;

import com.igexin.socket.connection.Packet;

public interface SendCallback {
    void onSend(Packet packet);

    void onError(Exception exception);

    void onFinish();
}
