/*
 * XORs each byte with the key bytes in turn, then Base64-encodes the result on one line.
 */
package com.meizu.cloud.pushsdk.logging;

import android.util.Base64;

/** Encodes a log line for the log file: each byte XORed with the key's bytes in turn, then Base64. */
public class LogEncoder {
    private final byte[] key;

    public LogEncoder(String key) {
        this.key = key.getBytes();
    }

    public String encode(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // An empty key leaves bytes unchanged. With key "ab", data bytes 0, 1 and 2 are XORed
            // with 'a', 'b' and 'a'.
            out[i] = key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % key.length]);
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
