/*
 * Builds a user-agent string from the caller's HMS Core version, an optional service version, the
 * app's package name and version, and device details. The format pattern is made by placing
 * hmsCoreVersion between constant pieces, and String.format then fills its slots using
 * Locale.ROOT, so the output does not vary with the device locale. Without a context, only the
 * default part is filled in.
 */
package com.huawei.hms.framework.network.grs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class UserAgentUtils {
    public static String getDefaultUserAgentPart() {
        return XorStringDecoder._se_v1("").intern();
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(), "", e);
            return "";
        }
    }

    public static String buildUserAgent(Context context, String hmsCoreVersion, String serviceVersion) {
        if (context == null) {
            return String.format(Locale.ROOT, hmsCoreVersion + XorStringDecoder._se_v1("").intern(), getDefaultUserAgentPart());
        }

        String packageName = context.getPackageName();
        String appVersion = getAppVersion(context);
        String androidVersion = Build.VERSION.RELEASE;
        String deviceVersion = Build.MODEL;
        // Arguments go in slot order: package name, app version, Android release, model, default
        // part, then the service version, or a constant when it is empty. Reordering them moves
        // values into the wrong slots.
        return String.format(Locale.ROOT,
                (XorStringDecoder._se_v1("").intern()) + hmsCoreVersion + (XorStringDecoder._se_v1("").intern()),
                packageName, appVersion, androidVersion, deviceVersion, getDefaultUserAgentPart(),
                TextUtils.isEmpty(serviceVersion) ? (XorStringDecoder._se_v1("").intern()) : serviceVersion);
    }

    public static String getUserAgent(Context context, String hmsCoreVersion, String serviceVersion) {
        // Passes its arguments to buildUserAgent unchanged.
        return buildUserAgent(context, hmsCoreVersion, serviceVersion);
    }
}
