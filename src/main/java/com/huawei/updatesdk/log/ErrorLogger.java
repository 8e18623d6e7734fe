/*
 * Alias methods: only the Throwable variants write through android.util.Log directly, with a fixed
 * prefix before the tag, and the rest forward to UpdateLogger.
 */
package com.huawei.updatesdk.log;

import android.util.Log;

import apkmanager.stringen.v1.H0340455e;

/**
 * The update SDK's logger under the names its classes call; {@link UpdateLogger} holds the plain ones.
 */
public class ErrorLogger extends UpdateLogger {
    public static void logError(String tag, String msg, Throwable t) {
        Log.e(H0340455e._se_v1("").intern() + tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        logError(tag, msg, t);
    }

    /**
     * Logs at error level, the same as error, not at info.
     */
    public static void log(String tag, String msg) {
        logError(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    /**
     * Logs at warn level.
     */
    public static void logMessage(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }
}
