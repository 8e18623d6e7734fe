/*
 * Writes through android.util.Log under one tag taken from XorStringDecoder, so every SDK message
 * can be filtered by that single tag.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

/** The SDK's log: errors, information and warnings. */
public class Logger {
    private static final String TAG = XorStringDecoder._se_v1("").intern();

    public static void logException(Throwable throwable) {
        // An empty message leaves only the throwable's stack trace in the log.
        Log.e(TAG, "", throwable);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }
}
