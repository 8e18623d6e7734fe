/*
 * Gives the app one shared instance. initialize starts the service class that the core resolves,
 * and getVersion reads a version from the package manager.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.AppContext;

/** The SDK's entry for the app. */
public class PushManager {
    /** Read by the GTC core to make sure the push SDK is in the app. */
    public static int a_4;

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push service from the app's start, with push switched on. */
    public void initialize(Context context) {
        // Works from the application context, so any context passed in starts the same service.
        Context app = context.getApplicationContext();
        app.startService(new Intent(app, AppContext.Instance.getInstance().getServiceClass(app))
                .putExtra(StringDecoder.decodeString("").intern(), true));
    }

    /** The SDK version the app's manifest states. */
    public String getVersion(Context context) {
        try {
            // This is the app package's versionName; a failed lookup gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
