/*
 * Wraps an UploadJob as a schedulable job with its own id; running it queues the wrapped job on
 * the dispatcher's executor.
 */
package com.xiaomi.stats.sender;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.UploadJob;
import com.xiaomi.push.JobScheduler;

/** Runs the periodic job once now: its last run is older than its period. */
class OverdueUploadTask extends JobScheduler.Job {
    private final EventDispatcher dispatcher;
    private final UploadJob job;

    OverdueUploadTask(EventDispatcher dispatcher, UploadJob job) {
        this.dispatcher = dispatcher;
        this.job = job;
    }

    @Override
    public String getId() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public void run() {
        // The job's run then queues its send on the same executor, so the work takes two turns of
        // it.
        EventDispatcher.getExecutor(dispatcher).execute(job);
    }
}
