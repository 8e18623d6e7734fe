/*
 * Base64 without line breaks; decode returns null instead of throwing when the input is not valid
 * Base64.
 */
package com.getui.gtc.util.codec;

import android.util.Base64;

/** The reversible byte transform of the id files. */
public final class ByteTransform {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
