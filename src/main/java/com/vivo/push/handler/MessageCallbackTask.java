/*
 * Wraps one click report as a Runnable so it can be run later or on another thread; run passes the
 * handler's context and the message to the callback.
 */
package com.vivo.push.handler;

import com.vivo.push.model.UPSNotificationMessage;

/** Tells the app that its notification was clicked. */
final class MessageCallbackTask implements Runnable {
    private final NotifySkipHandler handler;
    private final UPSNotificationMessage message;

    MessageCallbackTask(NotifySkipHandler handler, UPSNotificationMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        this.handler.callback.onNotificationMessageClicked(NotifySkipHandler.getHandlerContext(this.handler), this.message);
    }
}
