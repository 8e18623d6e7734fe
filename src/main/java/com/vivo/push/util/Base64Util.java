/*
 * Hands out one shared encoder that turns a string into Base64 of its UTF-8 bytes; the context
 * goes unused.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes a value for an intent extra: Base64 of its UTF-8 bytes. */
public final class Base64Util {
    private static final Base64Util INSTANCE = new Base64Util();

    public static Base64Util getInstance(Context context) {
        return INSTANCE;
    }

    public final String encode(String value) {
        // NO_WRAP keeps the result on one line; for example "ab" encodes to "YWI=".
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
