/*
 * Lazily creates one executor shared across the process.
 */
package com.meizu.cloud.pushsdk.common.concurrent.executor;

import com.meizu.cloud.pushsdk.executor.NamedThreadFactory;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The SDK's shared scheduled pool, for the platform tasks and their retries. */
public class ExecutorFactory {
    private static Executor executor;

    /**
     * Synchronized, so the pool is created only once even when callers arrive concurrently.
     */
    public static synchronized Executor getExecutor() {
        if (executor == null) {
            // A scheduled pool of two threads. The threads are named from the format with a
            // counter that starts at 0.
            executor = Executors.newScheduledThreadPool(2,
                    new NamedThreadFactory().setNameFormat(XorStringDecoder._se_v1("").intern()).build());
        }
        return executor;
    }
}
