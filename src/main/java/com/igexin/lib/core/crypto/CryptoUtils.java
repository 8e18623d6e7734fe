/*
 * Encrypts and decrypts byte arrays with a text key.
 */
package com.igexin.lib.core.crypto;

import com.igexin.base.util.rc4.Rc4Cipher;

/** The cipher of the service's stored files, keyed by text. */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static byte[] encrypt(byte[] data, String key) {
        // Encrypt and decrypt make the same crypt call with the key's bytes in the platform
        // default charset; a null key throws NullPointerException.
        return Rc4Cipher.crypt(data, key.getBytes());
    }

    public static byte[] decrypt(byte[] data, String key) {
        return Rc4Cipher.crypt(data, key.getBytes());
    }
}
