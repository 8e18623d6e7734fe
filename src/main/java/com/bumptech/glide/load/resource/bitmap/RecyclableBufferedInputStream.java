/*
 * Swaps BufferedInputStream's own buffer for an array borrowed from the pool, and lends it back on
 * release.
 */
package com.bumptech.glide.load.resource.bitmap;

import java.io.BufferedInputStream;
import java.io.InputStream;

import unnamed.ArrayPool;

/** A buffered stream whose buffer comes from the pool and goes back to it when the stream is released. */
public class RecyclableBufferedInputStream extends BufferedInputStream {
    private final ArrayPool arrayPool;

    public RecyclableBufferedInputStream(InputStream in, ArrayPool arrayPool) {
        super(in, 1);
        this.arrayPool = arrayPool;
        // super(in, 1) allocates a one-byte buffer, which this line replaces at once; from here on
        // every fill goes into the pooled array requested at 64 × 1024 = 65536 bytes.
        buf = arrayPool.get(64 * 1024);
    }

    /** Gives the buffer back; the stream is not read again, and the stream under it stays open. */
    public synchronized void release() {
        // The null check makes a second release a no-op, so the array goes back to the pool only
        // once.
        if (buf != null) {
            arrayPool.put(buf);
            buf = null;
        }
    }
}
