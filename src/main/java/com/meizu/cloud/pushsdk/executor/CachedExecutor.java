/*
 * Process-wide executor that gives each task a thread at once, reusing idle threads where it can.
 * The single instance is created when getInstance first loads the holder class.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedExecutor implements Executor {
    private final ThreadPoolExecutor threadPool;

    public static CachedExecutor getInstance() {
        return CachedExecutorHolder.getInstance();
    }

    private CachedExecutor() {
        // No core threads and a SynchronousQueue: a task goes straight to an idle thread or to a
        // newly created one, with no upper bound, and threads idle for 60 seconds exit.
        threadPool = new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory()
                        .setNameFormat(XorStringDecoder._se_v1("").intern())
                        .build()
        );
    }

    @Override
    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static class CachedExecutorHolder {

        private static CachedExecutor instance
                = new CachedExecutor();

        public static CachedExecutor getInstance() {
            return instance;
        }
    }
}
