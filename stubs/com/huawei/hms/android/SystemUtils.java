package com.huawei.hms.android;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Stand-in for the HMS base system helper: a TV device is one whose UI mode type is television. */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isTVDevice() {
        int uiMode = Resources.getSystem().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
