/*
 * Decides whether the SDK starts by reading a boolean from the app's manifest metadata.
 */
package com.igexin.sdk.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.XorStringDecoder;

/** The app's manifest switch for starting the SDK; on unless the app turns it off. */
public final class SdkInitSwitch {
    private final Context context;

    public SdkInitSwitch(Context context) {
        this.context = context;
    }

    public boolean isSwitchOn() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metadata bundle or a missing key both count as on; only an explicit false
            // turns the switch off.
            return info.metaData == null || info.metaData.getBoolean(XorStringDecoder.decodeString("").intern(), true);
        } catch (Exception e) {
            // Any failure, for example the package not being found, also counts as on.
            return true;
        }
    }
}
