/*
 * Reads and writes key-value pairs in one named preference store, opened with the given context on
 * each call. isEnabledFor reads one stored flag, with false as its default.
 */
package com.igexin.push.util;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.api.SharedPreferencesManager;

/** The push service's preferences. */
public final class Prefs {
    private Prefs() {
    }

    private static SharedPreferencesManager store(Context context) {
        return SharedPreferencesManager.get(context, XorStringDecoder._se_v1("").intern());
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return store(context).getParam(key, defaultValue);
    }

    public static void setValue(Context context, String key, Object value) {
        store(context).saveParam(key, value);
    }

    /** Whether the service keeps the name of the app's own service class for its next start. */
    public static boolean isEnabledFor(Context context) {
        // Only a stored Boolean true counts. A missing key, the string "true" or any other type
        // gives false.
        return Boolean.TRUE.equals(getValue(context, XorStringDecoder._se_v1("").intern(), false));
    }
}
