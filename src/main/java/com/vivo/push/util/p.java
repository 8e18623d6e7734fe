package com.vivo.push.util;

import android.content.Context;

/** {@link LogUtil} under its short names. */
public final class p extends LogUtil {
    public static void a(String tag, String message) {
        error(tag, message);
    }

    public static void a(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void b(String tag, String message) {
        warn(tag, message);
    }

    public static void d(String tag, String message) {
        error(tag, message);
    }

    public static void c(Context context, String message) {
        errorWithContext(context, message);
    }
}
