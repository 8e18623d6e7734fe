/*
 * Base64 without line breaks for stored records; decode throws IllegalArgumentException on text
 * that is not valid Base64.
 */
package com.igexin.lib.codec;

import android.util.Base64;

/** The form stored records take. */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
