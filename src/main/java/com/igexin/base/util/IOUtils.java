/*
 * A quiet close helper for stream cleanup.
 */
package com.igexin.base.util;

import java.io.Closeable;

public final class IOUtils {

    private IOUtils() {
    }

    /** Closes the stream, if any, and keeps a failure to close from the caller. */
    public static void close(Closeable closeable) {
        // A null closeable is ignored, so callers can pass a stream that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
