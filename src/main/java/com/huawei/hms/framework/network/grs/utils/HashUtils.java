/*
 * Produces a lowercase hex digest of a string, and a copy of an identifier with some characters
 * masked. hash encodes the string to bytes with a fixed charset, runs the MessageDigest algorithm
 * named by a constant, and writes each digest byte as hex. An unsupported charset or an
 * unavailable algorithm is logged and yields null. maskChars replaces every second character that
 * matches charPattern and leaves the other characters as they are.
 */
package com.huawei.hms.framework.network.grs.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class HashUtils {
    private static final String logTag = "";

    private static final Pattern charPattern = Pattern.compile(XorStringDecoder._se_v1("").intern());

    public static String hash(String src) {
        return digest2(src, XorStringDecoder._se_v1("").intern());
    }


    private static String digest2(String src, String algorithm) {
        byte[] bytes;
        try {
            bytes = src.getBytes(XorStringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            Logger.w(logTag, XorStringDecoder._se_v1("").intern());
            return null;
        }
        byte[] hash;
        try {

            hash = MessageDigest.getInstance(algorithm).digest(bytes);
            return toHexString(hash);
        } catch (NoSuchAlgorithmException e) {
            Logger.w(logTag, XorStringDecoder._se_v1("").intern());
            return null;
        }
    }


    private static String toHexString(final byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, so byte -1 becomes 255 and prints
            // "ff" rather than a negative value.
            String hex = Integer.toHexString(b[i] & 0xFF);
            // A value below 16, such as 10 printing "a", yields one digit, so the constant prefix
            // is appended before it.
            if (hex.length() == 1) {
                sb.append(XorStringDecoder._se_v1("").intern());
            }
            sb.append(hex);
        }
        return sb.toString();

    }

    public static String maskChars(String appID) {
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(appID)) {
            return appID;
        }
        String s = XorStringDecoder._se_v1("").intern(); // 将字符替换成此字符串
        // A single-character input is replaced outright, whether or not it matches charPattern.
        if (appID.length() == 1) {
            return s;
        }
        StringBuffer sb = new StringBuffer();
        int count = 1;
        for (int i = 0; i < appID.length(); i++) {
            char c = appID.charAt(i);
            String str = "" + c;  // 转换为字符串，否则无法使用matcher匹配
            // Only matching characters advance count. With matches at positions 0, 2 and 3, count
            // reads 1, 2, 3 at those checks, so only position 2 is replaced.
            if (charPattern.matcher(str).matches()) {
                if (count++ % 2 == 0) { // 每2个字符进行屏蔽性处理
                    str = s;
                }
            }
            sb.append(str);
        }
        return sb.toString();
    }
}
