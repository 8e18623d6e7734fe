package com.igexin.sdk;

import android.content.Context;

/** The SDK's entry for the app. */
public class PushManager {
    /** Read by the GTC core to make sure the push SDK is in the app. */
    public static int a_4;

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The SDK version the app's manifest states. */
    public String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
