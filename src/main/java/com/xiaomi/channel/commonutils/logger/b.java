package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

/** The SDK's log: errors (a), information (c) and warnings (d). */
public class b {
    private static final String TAG = XorStringDecoder._se_v1("").intern();

    public static void a(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void a(String message) {
        Log.e(TAG, message);
    }

    public static void a(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void c(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.w(TAG, message);
    }
}
