/*
 * Digest helpers. md5 hashes bytes with the platform MessageDigest, md5Hex hands text to
 * StringUtil.getMD5, and randomMd5 hashes the string form of a new random UUID to make a fresh id.
 */
package com.igexin.b.b;

import com.igexin.base.util.StringUtil;

import java.security.MessageDigest;
import java.util.UUID;

/** Digests and ids: MD5 of bytes, MD5 of text in hex, and a new random id. */
public final class Md5Util {
    private Md5Util() {
    }

    public static String randomMd5() {
        return md5Hex(UUID.randomUUID().toString());
    }

    public static String md5Hex(String text) {
        return StringUtil.getMD5(text);
    }

    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
