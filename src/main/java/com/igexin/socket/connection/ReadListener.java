/*
 * Turns read-task outcomes into manager actions. A finish becomes a handler message. An error is
 * logged and then sent either to retryConnection or straight to the reset gate, and both routes
 * end in the same single reset.
 */
package com.igexin.socket.connection;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.socket.connection.callback.ReadCallback;

final class ReadListener implements ReadCallback {
    public final ConnectionManager manager;

    public ReadListener(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFinished() {
        ConnectionManager.handlerOf(this.manager).sendEmptyMessage(ConnectionEvent.TASK_FINISHED - 1);
    }

    @Override
    public final void onError(Exception exception) {
        DebugLog.log(XorStringDecoder._se_v1("").intern() + exception.toString());

        String message = exception.getMessage();
        // Only an error whose message equals one fixed text goes to retryConnection; null or any
        // other message triggers the reset directly.
        if (message == null || !message.equals(XorStringDecoder._se_v1("").intern())) {
            ConnectionManager.triggerReset(this.manager);
        } else {
            ConnectionManager.Holder.get().retryConnection();
        }
    }

    @Override
    public final void onStopped() {
    }
}
