/*
 * Runs Rc4Cipher with the given key. As a stream cipher, the same call both wraps and unwraps.
 */
package com.igexin.base.common.crypto;

import com.igexin.base.util.rc4.Rc4Cipher;

/** Unwraps a stored key with the key that wrapped it. */
public final class KeyCipher {
    private KeyCipher() {
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return Rc4Cipher.crypt(data, key);
    }
}
