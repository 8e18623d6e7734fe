/*
 * Builds a request signature from the parameters and the secret; sorting through a TreeMap makes
 * the signature independent of the map's own iteration order.
 */
package com.meizu.cloud.pushsdk.platform;

import apkmanager.stringen.v1.XorStringDecoder;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** The signature of an API request: a digest, in hex, of its parameters (sorted by name, key=value) and the secret. */
public class SignUtils {

    public static String getSign(Map<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        // For example, {b=2, a=1} with secret s gives the text a=1b=2s; entries are joined with no
        // separator.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(secret);
        StringBuilder sign = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance(XorStringDecoder._se_v1("").intern()).digest(text.toString().getBytes("UTF-8"))) {
                // Each byte gives two lowercase hex digits; masking with 0xf drops sign extension,
                // so byte -1 becomes ff.
                sign.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
        } catch (Exception e) {
            // no digest: the request goes unsigned
        }
        return sign.toString();
    }
}
