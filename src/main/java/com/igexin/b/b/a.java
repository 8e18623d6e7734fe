package com.igexin.b.b;

import com.igexin.base.util.StringUtil;

import java.security.MessageDigest;
import java.util.UUID;

/** Digests and ids: MD5 of bytes, MD5 of text in hex, and a new random id. */
public final class a {
    private a() {
    }

    public static String a() {
        return a(UUID.randomUUID().toString());
    }

    public static String a(String text) {
        return StringUtil.getMD5(text);
    }

    public static byte[] a(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
