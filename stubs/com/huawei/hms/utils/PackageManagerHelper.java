package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the HMS base package helper: the installed version code of a package, -1 if it is not installed. */
public class PackageManagerHelper {
    private final PackageManager packageManager;

    public PackageManagerHelper(Context context) {
        packageManager = context.getPackageManager();
    }

    public int getPackageVersionCode(String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
