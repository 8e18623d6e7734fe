/*
 * Only narrows the job type to PerfUploadJob; the id and run come from OverdueUploadTask.
 */
package com.xiaomi.stats.sender;

import com.xiaomi.push.PerfUploadJob;

/** Runs the periodic perf job once now: its last run is older than its period. */
final class OverduePerfTask extends OverdueUploadTask {

    OverduePerfTask(EventDispatcher dispatcher, PerfUploadJob job) {
        super(dispatcher, job);
    }
}
