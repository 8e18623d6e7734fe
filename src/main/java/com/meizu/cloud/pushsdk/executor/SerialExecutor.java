/*
 * Process-wide executor that runs tasks one at a time, in submission order, on a single thread of
 * maximum priority. The one instance is built lazily through the holder class.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements Executor {

    private final ThreadPoolExecutor threadPool;

    public static SerialExecutor getInstance() {
        return SerialExecutor.SerialExecutorHolder.getInstance();
    }

    private SerialExecutor() {
        // One core and one maximum thread with an unbounded queue, so extra tasks wait instead of
        // being rejected; the keep-alive of 0 never applies because the core thread does not time
        // out.
        threadPool = new ThreadPoolExecutor(1, 1, 0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory()
                        .setPriority(Thread.MAX_PRIORITY)
                        .setNameFormat(XorStringDecoder._se_v1("").intern()).build()
        );
    }

    @Override
    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static class SerialExecutorHolder {

        private static SerialExecutor instance
                = new SerialExecutor();

        public static SerialExecutor getInstance() {
            return instance;
        }
    }
}
