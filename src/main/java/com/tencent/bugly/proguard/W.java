package com.tencent.bugly.proguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Bugly's worker: runs the tasks given to it one after another, off the caller's thread. */
public final class W {
    private static final W instance = new W();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static W c() {
        return instance;
    }

    public void a(Runnable task) {
        executor.execute(task);
    }
}
