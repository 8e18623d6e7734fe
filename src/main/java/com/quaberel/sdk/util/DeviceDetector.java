/*
 * Sorts the running device into one of the CoreConsts.Device codes and caches the answer in a
 * static field. getDeviceType tries three checks in a fixed order, and the first that passes picks
 * the code. The first check matches the brand and reads a system version by reflection. The second
 * checks whether a service resolves for a decoded package. The third needs a brand keyword plus a
 * resolvable service action.
 */
package com.quaberel.sdk.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.CoreState;

import java.lang.reflect.Method;

public final class DeviceDetector {

    public static final String brandLower = XorStringDecoder.decodeString("").intern().toLowerCase();

    /**
     * NONE also means not yet detected, so a device that passes no check keeps NONE and is probed
     * again on every call.
     */
    private static int deviceType = CoreConsts.Device.NONE.code;

    /**
     * CoreState.context must be set before the third check runs, because that branch uses its
     * package manager outside any try block.
     */
    public static int getDeviceType() {
        if (deviceType == CoreConsts.Device.NONE.code) {
            if (isVersionAtLeast()) {
                deviceType = CoreConsts.Device.SMARTISAN.code;

            } else if (isServicePresent()) {
                deviceType = CoreConsts.Device.HISENSE.code;

            } else {
                final String brandLower = Build.BRAND.toLowerCase();
                boolean isSony = false;

                if (!TextUtils.isEmpty(brandLower)) {
                    final String brandKeyword = XorStringDecoder.decodeString("").intern();
                    isSony = brandLower.contains(brandKeyword);

                    // A keyword match alone is not enough: the code is set only if the decoded
                    // action resolves to a service with non-null service info.
                    if (isSony) {
                        final Intent intent = new Intent(XorStringDecoder.decodeString("").intern());
                        ResolveInfo resolveInfo = CoreState.context.getPackageManager()
                                .resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
                        isSony = resolveInfo != null
                                && resolveInfo.serviceInfo != null;
                    }
                }
                if (isSony) {
                    deviceType = CoreConsts.Device.SONY.code;
                }
            }
        }
        return deviceType;
    }

    // Brand must match and the version read by reflection must not be lower than the expected one
    private static boolean isVersionAtLeast() {
        // Any failure, such as a missing class or method or a null returned value, is caught below
        // and counts as false.
        final String versionSeparator = XorStringDecoder.decodeString("").intern();
        try {
            final String brand = Build.BRAND;
            if (!TextUtils.equals(brandLower, brand.toLowerCase())) {
                return false;
            }

            final String className = XorStringDecoder.decodeString("").intern();

            final Class reflectedClass = Class.forName(className);
            final String methodName = XorStringDecoder.decodeString("").intern();
            final Method lookupMethod = reflectedClass.getMethod(methodName, String.class, String.class);
            lookupMethod.setAccessible(true);
            String reportedVersion = (String) lookupMethod.invoke(null,
                    XorStringDecoder.decodeString("").intern(),
                    XorStringDecoder.decodeString("").intern());
            // Keeps only the text before the first match of a decoded pattern, and that text is
            // then compared part by part.
            reportedVersion = reportedVersion.split(XorStringDecoder.decodeString("").intern())[0];
            // A string that fails the format check gives -2, which is below zero and so also
            // yields false.
            return compareVersion(reportedVersion, versionSeparator) >= 0;
        } catch (Throwable t) {
            t.getMessage();
            return false;
        }
    }

    /**
     * Splits both the given version and a decoded reference version on regex and compares the
     * parts as integers, so 10 ranks above 9. It returns 1 if the given version is higher, -1 if
     * lower, 0 if equal, and -2 if either version fails the decoded format pattern.
     */
    private static int compareVersion(String version, String regex) {
        final String versionPattern = XorStringDecoder.decodeString("").intern();
        final String version1 = version.trim();
        final String version2 = XorStringDecoder.decodeString("").intern();
        if (version1.matches(versionPattern)
                && version2.matches(versionPattern)) {
            final String[] versionArray1 = version1.split(regex);
            final String[] versionArray2 = version2.split(regex);
            final int limitLen = versionArray1.length > versionArray2.length
                    ? versionArray1.length
                    : versionArray2.length;

            for (int i = 0; i < limitLen; ++i) {
                if (i < versionArray1.length && i < versionArray2.length) {
                    int part1 = Integer.parseInt(versionArray1[i]);
                    int part2 = Integer.parseInt(versionArray2[i]);
                    if (part1 > part2) {
                        return 1;
                    }
                    if (part1 < part2) {
                        return -1;
                    }
                } else if (versionArray1.length > versionArray2.length) {
                    int result = 0;
                    for (int j = i; j < versionArray1.length; ++j) {
                        if (Integer.parseInt(versionArray1[j]) > 0) {
                            result = 1;
                        }
                    }
                    return result;
                } else {
                    int result = 0;
                    for (int j = i; j < versionArray2.length; ++j) {
                        if (Integer.parseInt(versionArray2[j]) > 0) {
                            result = -1;
                        }
                    }
                    return result;
                }
            }
            return 0;
        } else {
            return -2;
        }
    }

    /**
     * True when some service resolves for an intent limited to a decoded package; any exception
     * gives false.
     */
    private static boolean isServicePresent() {
        try {
            PackageManager pm = CoreState.context.getPackageManager();
            final Intent intent = new Intent();
            final String servicePackage = XorStringDecoder.decodeString("").intern();
            intent.setPackage(servicePackage);
            ResolveInfo resolveInfo = pm.resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
            return resolveInfo != null;
        } catch (Throwable t) {
            t.getMessage();
        }
        return false;
    }
}
