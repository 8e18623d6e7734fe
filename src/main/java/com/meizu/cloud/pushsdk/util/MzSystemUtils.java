/*
 * Static helpers that each query one system service or the package manager and turn absence into
 * null or false rather than an exception. getPackageInfo is the shared lookup behind the version
 * and install checks. getMzPushServicePackageName is the target that the reporting code aims its
 * intents at.
 */
package com.meizu.cloud.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.logging.SystemProperties;

import java.util.List;
import java.util.Locale;

/** What the SDK asks of the system: packages, processes, network, screen and region. */
public class MzSystemUtils {

    public static String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Guards against a missing connectivity service, which would otherwise throw.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Null when offline or still connecting; otherwise the network's type name, such as WIFI
        // or MOBILE.
        return info == null || !info.isConnected() ? null : info.getTypeName();
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data; only the version fields and presence are used.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package becomes null, which the callers read as not installed or unknown
            // version.
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? null : info.versionName;
    }

    public static Integer getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // Boxed so that null can tell a missing package from a real version code.
        return info == null ? null : info.versionCode;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /** The class name of the package's receiver for the action, if it has one. */
    public static String findReceiver(Context context, String action, String packageName) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Takes the first match only; activityInfo.name is the receiver's class name.
        return receivers == null || receivers.isEmpty() ? null : receivers.get(0).activityInfo.name;
    }

    /** The package of the system's push service, or this app's when there is none. */
    public static String getMzPushServicePackageName(Context context) {
        // Looks for any installed service that answers the constant action.
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(XorStringDecoder._se_v1("").intern()), 0);
        // Falls back to this app's own package, so the intents built from this still have a
        // target.
        return services == null || services.isEmpty() ? context.getPackageName() : services.get(0).serviceInfo.packageName;
    }

    public static String getDocumentsPath(Context context) {
        // The context argument is not read; the path is the shared public Documents directory.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
    }

    public static boolean isRunningProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, which is treated as no match.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Exact, case-sensitive match on the full process name.
                if (process.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isInteractive(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // False when the power service is missing, as well as when the screen is off.
        return manager != null && manager.isInteractive();
    }

    /** A device sold outside the home region, by its region property. */
    public static boolean isOverseas() {
        String region = SystemProperties.getSystemProperty(XorStringDecoder._se_v1("").intern());
        // An empty or missing region gives false, and so does a region equal to the constant,
        // ignoring case; only any other value counts as overseas.
        return !TextUtils.isEmpty(region) && !XorStringDecoder._se_v1("").intern().equalsIgnoreCase(region);
    }

    public static boolean isBrandMeizu(Context context) {
        // Case-insensitive comparison of Build.BRAND with a constant; the context is not read.
        return XorStringDecoder._se_v1("").intern().equalsIgnoreCase(Build.BRAND);
    }

    public static void sendMessageFromBroadcast(Context context, Intent intent, String action, String packageName) {
        // Changes the caller's intent in place, overwriting any action or package it had.
        intent.setAction(action);
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }
}
