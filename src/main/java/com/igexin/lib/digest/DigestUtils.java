/*
 * Derives file keys from seed text.
 */
package com.igexin.lib.digest;

import com.igexin.base.util.StringUtil;

public final class DigestUtils {
    private DigestUtils() {
    }

    /** A file key made from a seed: its MD5, in hex. */
    public static String deriveKey(String seed) {
        // A null seed gives null; otherwise the result is 32 lowercase hex characters, or null if
        // MD5 cannot be computed.
        return seed == null ? null : StringUtil.getMD5(seed);
    }
}
