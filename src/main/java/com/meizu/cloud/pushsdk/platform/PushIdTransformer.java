/*
 * Upper-cases a push id with Locale.ROOT so the result doesn't depend on the device language; null
 * passes through.
 */
package com.meizu.cloud.pushsdk.platform;

import java.util.Locale;

/** A push id in the case the device id takes when it comes from the serial number (upper case). */
public class PushIdTransformer {

    public static String transform(String pushId) {
        return pushId == null ? null : pushId.toUpperCase(Locale.ROOT);
    }
}
