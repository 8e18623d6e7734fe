/*
 * Provides two shared thread pools whose threads get a common name prefix plus a running number.
 * fixedExecutor keeps two threads, and cachedExecutor can drop to zero threads when idle.
 */
package com.huawei.updatesdk.task;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutors {
    public static final ThreadPoolExecutor cachedExecutor;
    public static final ThreadPoolExecutor fixedExecutor;

    public static class NamedThreadFactory implements ThreadFactory {
        private String namePrefix;
        private final AtomicInteger threadCount;

        public NamedThreadFactory(String namePrefix) {
            // The counter starts at 0 and incrementAndGet is called before use, so the first
            // thread gets number 1; the atomic counter keeps numbers unique when threads are
            // created concurrently.
            this.threadCount = new AtomicInteger();
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, this.namePrefix + XorStringDecoder._se_v1("").intern() + this.threadCount.incrementAndGet());
        }
    }

    static {
        String prefix = XorStringDecoder._se_v1("");
        long keepAliveTime = 10;
        // The LinkedBlockingQueue has no capacity limit, so tasks beyond the two running ones wait
        // in the queue; they are not rejected.
        fixedExecutor = new ThreadPoolExecutor(2, 2, keepAliveTime, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(prefix.intern()));
        prefix = XorStringDecoder._se_v1("");
        keepAliveTime = 5;
        // With a core size of 0 and an unbounded queue, ThreadPoolExecutor adds threads past the
        // core only when the queue is full. In practice tasks run one at a time, on a thread that
        // ends after 5 idle seconds.
        cachedExecutor = new ThreadPoolExecutor(0, 2, keepAliveTime, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(prefix.intern()));
    }
}
