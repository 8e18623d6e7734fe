/*
 * Answers feature questions through static checks on Build.VERSION.SDK_INT, or by comparing
 * package names, with nothing cached.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

/** Which platform features the device, or the app a message is for, has. */
public class MinSdkChecker {

    /** Icon objects as small icons (API 23); the SDK then works through the push service's notifications. */
    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Whether the app takes a message as its JSON: this app's own SDK does, another app's may only take the parcel. */
    public static boolean isSupportTransmitMessageValue(Context context, String packageName) {
        // True only when the package is the caller's own; a null package name gives false.
        return context.getPackageName().equals(packageName);
    }

    public static boolean isSupportNotificationChannel() {
        // Notification channels need API 26 (O).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Custom notification views built with {@link android.app.Notification.Builder#build()} (API 16). */
    public static boolean isSupportNotificationBuild() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
