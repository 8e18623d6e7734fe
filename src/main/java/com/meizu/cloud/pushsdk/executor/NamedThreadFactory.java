/*
 * Configures and builds thread factories. build copies the current format and priority, so setter
 * calls made afterwards do not affect factories already built.
 */
package com.meizu.cloud.pushsdk.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Builds a thread factory whose threads are named from a format (given the thread's number) and run at one priority. */
public class NamedThreadFactory {
    private String nameFormat;
    private int priority = Thread.NORM_PRIORITY;

    public NamedThreadFactory setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public NamedThreadFactory setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ThreadFactory build() {
        final String format = nameFormat;
        final int threadPriority = priority;
        // Each built factory has its own counter, so each one numbers its threads 0, 1, 2 and so
        // on.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                if (format != null) {
                    // For example, the format "worker-%d" names the first two threads worker-0 and
                    // worker-1. Without a format, threads keep their default names.
                    thread.setName(String.format(format, count.getAndIncrement()));
                }
                // The priority is applied to every thread and defaults to NORM_PRIORITY.
                thread.setPriority(threadPriority);
                return thread;
            }
        };
    }
}
