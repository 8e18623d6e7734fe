/*
 * Base64 helpers that add no line breaks, and an equality test that compares byte arrays by
 * content and other values by equals.
 */
package com.igexin.base.util;

import android.util.Base64;

import java.util.Arrays;

public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] encodeBytes(byte[] data) {
        return data == null ? null : Base64.encode(data, Base64.NO_WRAP);
    }

    /** The text encoded, or the default when there is none. */
    public static String encodeString(String text, String defaultValue) {
        // The text's bytes are taken in the platform default charset before they are encoded.
        return text == null ? defaultValue : new String(encodeBytes(text.getBytes()));
    }

    public static boolean isEqual(Object first, Object second) {
        // Byte arrays compare element by element, so two separate arrays holding {1, 2} are equal;
        // two nulls are equal as well.
        if (first instanceof byte[] && second instanceof byte[]) {
            return Arrays.equals((byte[]) first, (byte[]) second);
        }
        return first == null ? second == null : first.equals(second);
    }
}
