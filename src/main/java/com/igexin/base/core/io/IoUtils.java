/*
 * Static helpers: closeQuietly delegates to IOUtils.close, and encode hands a body to
 * ByteCodec.encode.
 */
package com.igexin.base.core.io;

import com.igexin.base.util.IOUtils;
import com.igexin.lib.codec.ByteCodec;

import java.io.Closeable;

/** Stream and body helpers of the HTTP tasks. */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        IOUtils.close(closeable);
    }

    /** A request body in the form the push servers take. */
    public static byte[] encode(byte[] data) {
        return ByteCodec.encode(data);
    }
}
