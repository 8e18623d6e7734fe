/*
 * Resolves a service for a decoded intent action and records where it lives in shared CoreState,
 * and reads the app's own display label.
 */
package com.quaberel.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import apkmanager.stringen.v1.XorStringDecoder;

import com.quaberel.sdk.core.CoreState;

public final class ServiceLookup {

    /**
     * On a match, stores the service's package and class names in CoreState and returns true. If
     * nothing matches or an exception is thrown, it returns false and leaves both fields
     * unchanged.
     */
    public static boolean storeServiceInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            Intent intent = new Intent(XorStringDecoder.decodeString("").intern());
            final ResolveInfo info = pm.resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
            if (info != null) {
                final ServiceInfo serviceInfo = info.serviceInfo;
                CoreState.servicePackage = serviceInfo.packageName;
                CoreState.serviceName = serviceInfo.name;
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Returns a label only when it comes from a string resource; a labelRes of 0 or any failure
     * yields an empty string.
     */
    public static String getAppLabel(Context context) {
        try {
            return context.getResources().getString(
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0)
                            .applicationInfo
                            .labelRes);
        } catch (Throwable ignored) {
        }
        return "";
    }
}
