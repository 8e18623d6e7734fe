/*
 * Turns a public key's encoded bytes into one line of Base64, and a null key into null.
 */
package com.vivo.push.util;

import android.util.Base64;

import java.security.PublicKey;

/** A public key as text: Base64 of its encoded form, null without a key. */
public final class KeyUtil {
    public static String toBase64(PublicKey key) {
        return key == null ? null : Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }
}
