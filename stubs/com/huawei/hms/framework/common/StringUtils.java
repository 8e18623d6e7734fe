package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HMS network-common SDK's StringUtils.
 */
public class StringUtils {
    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Masks every second character, so that a message reported keeps its shape but not its content. */
    public static String anonymizeMessage(String message) {
        if (message == null) {
            return "";
        }
        char[] chars = message.toCharArray();
        for (int i = 1; i < chars.length; i += 2) {
            chars[i] = '*';
        }
        return new String(chars);
    }
}
