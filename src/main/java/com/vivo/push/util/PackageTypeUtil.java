/*
 * Reads a package's ApplicationInfo once and folds it into the 0/1/2 type; isSystemApp tests that
 * type, so a missing package is simply not a system app.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** How a target package is reached: 0 not installed, 1 an app, 2 a system app that is addressed directly. */
public final class PackageTypeUtil {
    public static int getPackageType(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // Only FLAG_SYSTEM decides between 2 and 1; an installed package with that bit clear
            // is type 1.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 2 : 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isSystemApp(Context context, String packageName) {
        return getPackageType(context, packageName) == 2;
    }
}
