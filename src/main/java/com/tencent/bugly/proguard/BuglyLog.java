/*
 * Writes a caught throwable to the Android log at warning level under a fixed tag.
 */
package com.tencent.bugly.proguard;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

/** Bugly's log of caught throwables. */
public final class BuglyLog {

    /** Logs the throwable; true once it is logged. */
    public static boolean logThrowable(Throwable throwable) {
        Log.w(XorStringDecoder._se_v1("").intern(), throwable);
        // Always true, so callers can place the call inside a condition.
        return true;
    }
}
