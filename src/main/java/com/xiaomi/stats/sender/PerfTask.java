/*
 * One-shot job scheduled by EventDispatcher.enqueuePerf. When it runs and the summed perf
 * durations are above zero, it hands a PerfFlushRunnable to the dispatcher's single executor, so
 * the flush is serialized with recording.
 */
package com.xiaomi.stats.sender;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.JobScheduler;

final class PerfTask extends JobScheduler.Job {
    public final EventDispatcher dispatcher;

    public PerfTask(EventDispatcher eventDispatcher) {
        this.dispatcher = eventDispatcher;
    }

    public final String getId() {
        return XorStringDecoder._se_v1("").intern();
    }

    public final void run() {
        if (EventDispatcher.getPendingPerfCount(this.dispatcher) > 0) {
            EventDispatcher.getExecutor(this.dispatcher).execute(new PerfFlushRunnable(this));
        }
    }
}
