/*
 * Looks up values by key through ComponentVerifier.lookupValue, with a fallback. getString and
 * transform return the default when the value is null or empty, and getInt parses the string
 * result.
 */
package com.huawei.updatesdk.verify.runtime;

import android.text.TextUtils;

import unnamed.ComponentVerifier;

/** Reads the device's system properties by key, with a default when a key has no value. */
public final class TextTransform {
    public static String getString(String key, String defaultValue) {
        String value = ComponentVerifier.lookupValue(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String transform(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        try {
            // The default is passed in its string form, so a missing value parses back to the
            // default. A non-numeric value such as "abc" goes to the catch and also returns the
            // default.
            return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
