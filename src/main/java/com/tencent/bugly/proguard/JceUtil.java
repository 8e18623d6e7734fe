/*
 * Copies the written part of a stream's buffer into an array of exactly that length.
 */
package com.tencent.bugly.proguard;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** JCE helpers. */
public final class JceUtil {
    private JceUtil() {
    }

    /** The bytes written into a stream's buffer. */
    public static byte[] toBytes(ByteBuffer buffer) {
        // Uses the position rather than the capacity, so the spare bytes left by growth are cut
        // off.
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
