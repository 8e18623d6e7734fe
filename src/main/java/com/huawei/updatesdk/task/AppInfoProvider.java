/*
 * Builds a string from the host app's package name, its version name and the device brand. The
 * result is cached in a static field after the first success.
 */
package com.huawei.updatesdk.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.base.framework.context.ContextHolder;
import com.huawei.updatesdk.log.ErrorLogger;

public final class AppInfoProvider {
    private static String cachedAppInfo;

    public static String getAppInfo() {
        // Only a successful result is cached; after a failure, null is returned and the next call
        // tries again.
        if (cachedAppInfo != null) {
            return cachedAppInfo;
        }
        Context cxt = ContextHolder.getInstance().getContext();
        try {
            String pkgName = cxt.getPackageName();
            // getPackageInfo throws NameNotFoundException for an unknown package, and the catch
            // below handles it.
            PackageInfo pkgInfo = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0);
            if (pkgInfo != null) {
                // Package "com.example" with version "1.2" becomes "com.example1.2", with no
                // separator between the two.
                pkgName = pkgName + pkgInfo.versionName;
            }
            String brand = Build.BRAND;
            // An empty or null Build.BRAND is replaced with a fixed fallback, so the brand part is
            // never blank.
            if (TextUtils.isEmpty(brand)) {
                brand = XorStringDecoder._se_v1("").intern();
            }
            cachedAppInfo = pkgName + XorStringDecoder._se_v1("").intern() + brand;
            return cachedAppInfo;
        } catch (Exception e) {
            ErrorLogger.error(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern() + e.toString());
            return null;
        }
    }
}
