/*
 * Packs a pass-through message with its handler into a Runnable; run reads the handler's callback
 * and context only when it runs, not when the task is built.
 */
package com.vivo.push.handler;

import com.vivo.push.model.UnvarnishedMessage;

/** Hands a pass-through message to the app. */
final class PassThroughTask implements Runnable {
    private final PassThroughHandler handler;
    private final UnvarnishedMessage message;

    PassThroughTask(PassThroughHandler handler, UnvarnishedMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        this.handler.callback.onTransmissionMessage(this.handler.context, this.message);
    }
}
