/*
 * Holds a PerfTask only to reach its dispatcher and trigger the perf flush when run.
 */
package com.xiaomi.stats.sender;

/** Flushes the pending perf events into the cache files. */
final class PerfFlushRunnable implements Runnable {
    private final PerfTask task;

    PerfFlushRunnable(PerfTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        EventDispatcher.triggerPerfUpload(task.dispatcher);
    }
}
