package com.igexin.b.a.a;

import com.igexin.base.util.rc4.Rc4Cipher;
import com.igexin.lib.core.crypto.CryptoUtils;

/** The cipher of the stored settings and of keyed frame bodies: the stored files' cipher. */
public final class a {
    private a() {
    }

    public static byte[] a(byte[] data, byte[] key) {
        return Rc4Cipher.crypt(data, key);
    }

    public static byte[] a(byte[] data, String key) {
        return CryptoUtils.decrypt(data, key);
    }

    public static byte[] b(byte[] data, String key) {
        return CryptoUtils.encrypt(data, key);
    }
}
