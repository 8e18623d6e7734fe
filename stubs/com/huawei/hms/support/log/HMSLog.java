package com.huawei.hms.support.log;

import android.util.Log;

import com.huawei.hms.base.log.LogFacade;

/**
 * Stand-in for the HMS base log API: hands each line to the tree's {@link LogFacade}. The one step between a
 * level method and the facade keeps the facade's stack depth of 8 pointing at the caller on Android.
 */
public final class HMSLog {
    private static final LogFacade FACADE = new LogFacade();

    private HMSLog() {
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    private static void println(int level, String tag, String msg) {
        FACADE.println(level, tag, msg);
    }
}
