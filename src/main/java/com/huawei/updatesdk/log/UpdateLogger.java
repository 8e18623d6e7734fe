/*
 * Thin wrappers over android.util.Log. Each one puts a fixed prefix in front of the caller's tag
 * before logging a warning, info or error message.
 */
package com.huawei.updatesdk.log;

import android.util.Log;

import apkmanager.stringen.v1.H0340455e;

public class UpdateLogger {
    public static void logWarn(String tag, String msg) {
        Log.w((H0340455e._se_v1("").intern() + tag), msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i((H0340455e._se_v1("").intern() + tag), msg);
    }

    public static void logError(String tag, String msg) {
        Log.e((H0340455e._se_v1("").intern() + tag), msg);
    }

}
