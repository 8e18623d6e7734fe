/*
 * Looks up an installed package together with its signatures and hashes the first certificate to
 * hex through StringUtils.
 */
package com.huawei.updatesdk.business.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.stringpool.StringUtils;

public final class PackageUtils {
    /** The digest of an installed package's signing certificate, or null when it is not installed. */
    public static String getSignHash(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only signatures[0] counts, so a package with several signers is judged by the first;
            // no signatures gives null.
            return info.signatures == null || info.signatures.length == 0
                    ? null : StringUtils.digestToHex(info.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.error(PackageUtils.class.getSimpleName(), packageName);
            return null;
        }
    }
}
