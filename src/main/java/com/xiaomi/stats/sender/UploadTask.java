/*
 * One-shot job scheduled by EventDispatcher.enqueueUpload. When it runs, it checks the buffered
 * upload count, and only if any are pending it submits an UploadFlushRunnable to the dispatcher's
 * executor instead of flushing on the scheduler's thread.
 */
package com.xiaomi.stats.sender;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.JobScheduler;

final class UploadTask extends JobScheduler.Job {
    public final EventDispatcher dispatcher;

    public UploadTask(EventDispatcher eventDispatcher) {
        this.dispatcher = eventDispatcher;
    }

    public final String getId() {
        return XorStringDecoder._se_v1("").intern();
    }

    public final void run() {
        if (EventDispatcher.getPendingUploads(this.dispatcher) > 0) {
            EventDispatcher.getExecutor(this.dispatcher).execute(new UploadFlushRunnable(this));
        }
    }
}
