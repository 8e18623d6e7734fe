/*
 * Carries one upload event so enqueueUpload runs on whichever thread executes this, not on the
 * caller's.
 */
package com.xiaomi.stats.sender;

import com.xiaomi.stats.config.UploadEvent;

/** Records an upload event on the dispatcher's thread. */
final class RecordUploadRunnable implements Runnable {
    private final EventDispatcher dispatcher;
    private final UploadEvent event;

    RecordUploadRunnable(EventDispatcher dispatcher, UploadEvent event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public void run() {
        EventDispatcher.enqueueUpload(dispatcher, event);
    }
}
