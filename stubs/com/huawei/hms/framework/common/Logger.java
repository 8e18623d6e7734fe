package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the HMS network-common SDK's Logger: writes to logcat, the arguments after the message.
 */
public class Logger {
    private static String text(String msg, Object... args) {
        return args.length == 0 ? msg : msg + " " + Arrays.deepToString(args);
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, text(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, text(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, text(msg, args));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
