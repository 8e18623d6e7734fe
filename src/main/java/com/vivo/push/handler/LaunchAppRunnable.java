/*
 * Opens the host app after a notification tap and passes the message's parameters along as intent
 * extras. It scans up to 100 running tasks for one whose top activity belongs to this package and
 * restarts that activity. If no task matches, or the scan throws, it falls back to the package's
 * launch intent. NotifySkipHandler runs it on a new thread.
 */
package com.vivo.push.handler;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.util.LogUtil;

import java.util.List;
import java.util.Map;

final class LaunchAppRunnable implements Runnable {
    public final NotifySkipHandler handler;
    public final Map params;
    public final Context context;

    public LaunchAppRunnable(NotifySkipHandler notifySkipHandler, Context context, Map map) {
        this.handler = notifySkipHandler;
        this.context = context;
        this.params = map;
    }

    // Brings the app's running task to the front, or else starts its launch activity.
    @Override
    public final void run() {
        String tag = XorStringDecoder.decode("").intern();
        String packageName = this.context.getPackageName();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(XorStringDecoder.decode("").intern());
        try {
            // Limits the scan to 100 tasks. The list holds only the tasks the platform lets this
            // caller see.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
            if (runningTasks != null) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                    ComponentName componentName = runningTaskInfo.topActivity;
                    if (componentName.getPackageName().equals(packageName)) {
                        LogUtil.debug(tag, XorStringDecoder.decode("").intern() + componentName.getClassName());
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        // 335544320 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                        // (0x10000000 | 0x04000000). It brings the existing activity forward and
                        // clears anything stacked above it. NEW_TASK lets startActivity work from
                        // a context that is not an Activity.
                        intent.setFlags(335544320);
                        NotifySkipHandler.appendParams(intent, this.params);
                        this.context.startActivity(intent);
                        // Stops at the first matching task, so later matches are ignored.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(tag, XorStringDecoder.decode("").intern(), e);
        }
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        // The launch intent is null when the package declares no launcher activity. Then nothing
        // is started and only an error is logged.
        if (launchIntentForPackage != null) {
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotifySkipHandler.appendParams(launchIntentForPackage, this.params);
            this.context.startActivity(launchIntentForPackage);
            return;
        }
        LogUtil.error(tag, XorStringDecoder.decode("").intern());
    }
}
