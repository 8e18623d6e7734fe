/*
 * Thin helpers: Android Base64 encoding, and a close that ignores null and any Exception it
 * throws.
 */
package com.getui.gtc.base.util.io;

import android.util.Base64;

import java.io.Closeable;

public final class IOUtils {

    /** Base64 with the given {@link Base64} flags. */
    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
