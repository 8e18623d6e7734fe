/*
 * Holds an UploadTask only to reach its dispatcher and trigger the upload flush when run.
 */
package com.xiaomi.stats.sender;

/** Flushes the pending upload events into the cache files. */
final class UploadFlushRunnable implements Runnable {
    private final UploadTask task;

    UploadFlushRunnable(UploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        EventDispatcher.triggerUpload(task.dispatcher);
    }
}
