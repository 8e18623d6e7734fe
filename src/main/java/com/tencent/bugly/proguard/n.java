package com.tencent.bugly.proguard;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** JCE helpers. */
public final class n {
    private n() {
    }

    /** The bytes written into a stream's buffer. */
    public static byte[] a(ByteBuffer buffer) {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
