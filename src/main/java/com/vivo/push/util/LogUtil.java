/*
 * Sends all client logging to Android's log, under a given tag or under the app's package name;
 * only debug lines depend on the shared switch, and several methods are plain aliases of others.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/** The push client's log: Android's log, debug lines only while debugging is on. */
public class LogUtil {
    /**
     * Volatile so a switch set on one thread is seen by logging on another without locking.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void debug(String tag, String message) {
        // Info, warn and error lines are always written; this check is the only thing that can
        // silence output.
        if (debug) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * The throwable's stack trace goes into the same log entry.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    // Lines about the client itself go under the app's package name.
    public static void logToApp(Context context, String message) {
        // The package name serves as the tag, so these lines can be filtered per app.
        Log.i(context.getPackageName(), message);
    }

    public static void infoWithContext(Context context, String message) {
        logToApp(context, message);
    }

    public static void logClientInfo(Context context, String message) {
        logToApp(context, message);
    }

    public static void warnWithContext(Context context, String message) {
        Log.w(context.getPackageName(), message);
    }

    public static void errorWithContext(Context context, String message) {
        Log.e(context.getPackageName(), message);
    }

    public static void logClientError(Context context, String message) {
        errorWithContext(context, message);
    }
}
