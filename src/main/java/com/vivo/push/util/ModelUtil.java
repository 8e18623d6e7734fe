/*
 * Looks the package up with the package manager and returns its enabled flag; a name that is not
 * found gives false instead of an exception.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether a package can take push messages: it is installed and enabled. */
public final class ModelUtil {
    public static boolean isPackageSupported(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
