/*
 * Entry points for the app. register and subAlias first make sure a PushSdkManager exists for the
 * application, so its logger and handlers are ready when replies arrive. All three calls then
 * forward to PlatformNotificationManager with the app's package name.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.deviceinfo.PushStatsReporter;
import com.meizu.cloud.pushsdk.platform.request.PlatformNotificationManager;

/** What the app calls: register for pushes, set its alias, clear its notifications. */
public class PushManager {

    /** Registers the app; the push id comes back to its push receiver. Also reports the device's statistics. */
    public static void register(Context context, String appId, String appKey) {
        PushSdkManager.getInstance(context);
        // The statistics report starts before the registration request is made, and runs with the
        // application context.
        PushStatsReporter.reportAsync(context.getApplicationContext());
        PlatformNotificationManager.getInstance(context).register(appId, appKey, context.getPackageName());
    }

    /** Operation 0 subscribes the push id to the alias, 1 unsubscribes it, 2 asks for it; the answer comes back to the push receiver. */
    public static void subAlias(Context context, String appId, String appKey, String pushId, String alias, int operation) {
        PushSdkManager.getInstance(context);
        // The operation code is passed through unchecked, so a value other than 0, 1 or 2 goes to
        // the platform manager as it is.
        PlatformNotificationManager.getInstance(context).subAlias(appId, appKey, pushId, alias, operation,
                context.getPackageName());
    }

    /** Clears all of the app's push notifications. */
    public static void clearNotification(Context context) {
        // Unlike the other two calls, this one does not create the PushSdkManager first.
        PlatformNotificationManager.getInstance(context).clearAll(context.getPackageName());
    }
}
