/*
 * A single static call that passes data to CryptoHelper.applyDefaultCipher and returns the result.
 */
package com.igexin.base.crypto;

import com.igexin.push.util.CryptoHelper;

/** Opens what the config server sends: the SDK's default cipher. */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static byte[] decrypt(byte[] data) {
        return CryptoHelper.applyDefaultCipher(data);
    }
}
