/*
 * Process-wide single-thread executor: tasks queue without bound and run one after another in
 * submission order. Unlike the serial executor, it sets no thread priority.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadExecutor implements Executor {

    private final ThreadPoolExecutor threadPool;

    public static ThreadExecutor getInstance() {
        return ThreadExecutorHolder.getInstance();
    }

    private ThreadExecutor() {
        // The one instance is created when getInstance first loads the holder class, and its one
        // core thread stays alive between tasks.
        threadPool = new ThreadPoolExecutor(1, 1, 0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory()
                        .setNameFormat(XorStringDecoder._se_v1("").intern()).build()
        );
    }

    @Override
    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static class ThreadExecutorHolder {

        private static ThreadExecutor instance
                = new ThreadExecutor();

        public static ThreadExecutor getInstance() {
            return instance;
        }
    }
}
