/*
 * Thin wrapper over android.util.Log in which every message uses the same tag; e is a short alias
 * for error.
 */
package com.heytap.mcssdk.utils;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

/** The push SDK's log. */
public final class Logger {
    private static String tag() {
        return XorStringDecoder._se_v1("").intern();
    }

    public static void debug(String message) {
        Log.d(tag(), message);
    }

    public static void error(String message) {
        Log.e(tag(), message);
    }

    public static void e(String message) {
        error(message);
    }
}
