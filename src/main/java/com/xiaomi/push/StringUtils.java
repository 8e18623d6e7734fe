/*
 * Random ids drawn by SecureRandom from 62 characters, and UTF-8 conversion both ways.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class StringUtils {
    private static final String ID_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    /** A random id of the given length. */
    public static String randomId(int length) {
        StringBuilder id = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each char is one of 62, so a length of 8 gives 62^8, about 2.2e14, ids.
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    public static String fromUtf8(byte[] bytes) {
        // Invalid UTF-8 bytes become the replacement character instead of throwing.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] toUtf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
