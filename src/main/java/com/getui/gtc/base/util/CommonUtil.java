/*
 * Answers two questions: whether the caller runs on the main looper, and whether this process is
 * the app's main one. The second is judged by finding this pid among running processes and
 * comparing that process's name to the package name.
 */
package com.getui.gtc.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.getui.gtc.base.GtcProvider;

public final class CommonUtil {

    public static boolean isMainThread() {
        // Looper.myLooper() is null on a thread without a looper, which compares unequal and gives
        // false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Whether this is the app's main process; without the SDK's context it cannot be, as the provider sets it there. */
    public static boolean isMainProcess() {
        Context context = GtcProvider.context();
        if (context == null) {
            return false;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    // Only a process named exactly like the package counts; a process declared
                    // with a suffix after the package name returns false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        } catch (Throwable ignored) {
        }
        // Any failure, including a null list from getRunningAppProcesses, lands here, as does a
        // pid that is not listed.
        return false;
    }
}
