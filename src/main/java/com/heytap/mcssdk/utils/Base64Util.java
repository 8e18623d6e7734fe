/*
 * Decodes with a new codec on each call, since the codec keeps state between calls; a null value
 * stays null.
 */
package com.heytap.mcssdk.utils;

import org.apache.commons.codec.binary.StringUtils;

/** The values the push service puts in its intents are Base64 of their UTF-8 text. */
public final class Base64Util {
    public static String decode(String value) {
        return value == null ? null : StringUtils.newStringUtf8(new com.heytap.mcssdk.a.Base64().decode(value));
    }
}
