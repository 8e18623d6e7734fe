/*
 * Static front over two ciphers. crypt runs the byte-keyed Rc4Cipher, and because RC4 is symmetric
 * the same call with the same key reverses it. decrypt and encrypt take a string key and delegate
 * to CryptoUtils.
 */
package com.igexin.b.a.a;

import com.igexin.base.util.rc4.Rc4Cipher;
import com.igexin.lib.core.crypto.CryptoUtils;

/** The cipher of the stored settings and of keyed frame bodies: the stored files' cipher. */
public final class StoreCipher {
    private StoreCipher() {
    }

    public static byte[] crypt(byte[] data, byte[] key) {
        return Rc4Cipher.crypt(data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return CryptoUtils.decrypt(data, key);
    }

    public static byte[] encrypt(byte[] data, String key) {
        return CryptoUtils.encrypt(data, key);
    }
}
