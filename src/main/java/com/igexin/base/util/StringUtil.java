/*
 * MD5 digests, and conversion between bytes and lowercase hex at two characters per byte.
 */
package com.igexin.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Hashes the UTF-8 bytes and hex-encodes the 16-byte digest into 32 characters; a null text
     * throws inside the try and so returns null.
     */
    public static String getMD5(String text) {
        try {
            return bytesToHexString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble is written first, and forDigit gives lowercase letters, so byte -1
            // (0xFF) becomes ff and 10 becomes 0a.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // Two characters make one byte and an odd trailing character is ignored, so 0aff1 gives
        // {10, -1}; a pair that is not hex throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
