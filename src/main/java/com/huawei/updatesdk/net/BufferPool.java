package com.huawei.updatesdk.net;

import apkmanager.stringen.v1.H0340455e;

import com.huawei.updatesdk.log.ErrorLogger;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Pool of reusable byte buffers.
 */
public final class BufferPool {

    private static final BufferPool INSTANCE = new BufferPool();

    private static final int MAX_POOL_SIZE = 32;

    private static final int BUFFER_SIZE = 0x10000;

    private final Queue<byte[]> pool = new ArrayDeque<byte[]>(0);

    private BufferPool() {

    }

    /**
     * getInstance
     *
     * @return BufferPool instance
     */
    public static BufferPool getInstance() {
        return INSTANCE;
    }

    /**
     * recycle
     *
     * @param buffer
     */
    public void recycle(byte[] buffer) {
        if (buffer.length == BUFFER_SIZE) {
            synchronized (pool) {
                if (pool.size() < MAX_POOL_SIZE && !pool.offer(buffer)) {
                    ErrorLogger.logError(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
                }
            }
        }
    }

    /**
     * Takes a pooled buffer, or creates a new one when the pool is empty.
     *
     * @return byte buffer
     */
    public byte[] obtain() {
        byte[] buffer;
        synchronized (pool) {
            buffer = pool.poll();
        }
        return buffer != null ? buffer : new byte[BUFFER_SIZE];
    }
}
