/*
 * Carries one perf event so enqueuePerf runs on whichever thread executes this, not on the
 * caller's.
 */
package com.xiaomi.stats.sender;

import com.xiaomi.stats.config.PerfEvent;

/** Records a perf event on the dispatcher's thread. */
final class RecordPerfRunnable implements Runnable {
    private final EventDispatcher dispatcher;
    private final PerfEvent event;

    RecordPerfRunnable(EventDispatcher dispatcher, PerfEvent event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public void run() {
        EventDispatcher.enqueuePerf(dispatcher, event);
    }
}
