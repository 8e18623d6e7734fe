package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.deviceinfo.PushStatsReporter;
import com.meizu.cloud.pushsdk.platform.request.PlatformNotificationManager;

/** What the app calls: register for pushes, set its alias, clear its notifications. */
public class PushManager {

    /** Registers the app; the push id comes back to its push receiver. Also reports the device's statistics. */
    public static void register(Context context, String appId, String appKey) {
        PushSdkManager.getInstance(context);
        PushStatsReporter.reportAsync(context.getApplicationContext());
        PlatformNotificationManager.getInstance(context).register(appId, appKey, context.getPackageName());
    }

    public static void subscribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        alias(context, appId, appKey, pushId, alias, 0);
    }

    public static void unsubscribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        alias(context, appId, appKey, pushId, alias, 1);
    }

    public static void checkAlias(Context context, String appId, String appKey, String pushId) {
        alias(context, appId, appKey, pushId, null, 2);
    }

    private static void alias(Context context, String appId, String appKey, String pushId, String alias, int operation) {
        PushSdkManager.getInstance(context);
        PlatformNotificationManager.getInstance(context).subAlias(appId, appKey, pushId, alias, operation,
                context.getPackageName());
    }

    /** Clears all of the app's push notifications. */
    public static void clearNotification(Context context) {
        PlatformNotificationManager.getInstance(context).clearAll(context.getPackageName());
    }
}
