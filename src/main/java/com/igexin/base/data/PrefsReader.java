/*
 * Reads one value from one named preferences file through SharedPreferencesManager and returns it
 * as text.
 */
package com.igexin.base.data;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.api.SharedPreferencesManager;

public final class PrefsReader {
    private PrefsReader() {
    }

    public static String getString(String key, String defaultValue) {
        // String.valueOf turns a null default into "null" and turns values that are not strings
        // into their text form.
        return String.valueOf(SharedPreferencesManager.get(XorStringDecoder.decodeString("").intern())
                .getParam(key, defaultValue));
    }
}
