/*
 * A process-wide executor with one thread, so tasks run one at a time in the order they are
 * submitted.
 */
package com.tencent.bugly.proguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Bugly's worker: runs the tasks given to it one after another, off the caller's thread. */
public final class BuglyWorker {
    private static final BuglyWorker instance = new BuglyWorker();
    /**
     * A single thread means tasks never overlap, so they need no locking among themselves.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BuglyWorker getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
