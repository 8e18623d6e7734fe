/*
 * Relays the outcome of a socket connect attempt to the connection manager's shared handler.
 * Completion, stop and a successful connection each become a handler message, with the connected
 * socket carried in the message object. An error is logged and turned into a reset request through
 * the manager's reset gate.
 */
package com.igexin.socket.connection;

import android.os.Message;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.socket.connection.callback.ConnectCallback;

import java.net.Socket;

final class ConnectListener implements ConnectCallback {
    public final ConnectionManager manager;

    public ConnectListener(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFinished() {
        // Message codes are the event constant minus one, the same offset every sender in this
        // package uses, so the handler and the senders must agree on it.
        ConnectionManager.handlerOf(this.manager).sendEmptyMessage(ConnectionEvent.TASK_FINISHED - 1);
    }

    @Override
    public final void onError(Exception exception) {
        DebugLog.log(XorStringDecoder._se_v1("").intern() + exception.toString());
        ConnectionManager.triggerReset(this.manager);
    }

    @Override
    public final void onConnected(Socket socket) {
        Message message = Message.obtain();
        message.obj = socket;
        message.what = ConnectionEvent.CONNECTED - 1;
        ConnectionManager.handlerOf(this.manager).sendMessage(message);
    }

    @Override
    public final void onStopped() {
        ConnectionManager.handlerOf(this.manager).sendEmptyMessage(ConnectionEvent.CONNECT_STOPPED - 1);
    }
}
