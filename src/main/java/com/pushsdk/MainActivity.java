/*
 * Starts the Flutter activity, then hands the application context to the core state and
 * initialises the Xiaomi and igexin push clients.
 */
package com.pushsdk;

import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.mipush.sdk.MiPushClient;

import io.flutter.embedding.android.FlutterActivity;

/** The app's start: the Flutter activity, whose engine the generated registrant fills with the plugins. */
public class MainActivity extends FlutterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and before the push clients start; the application context, not
        // the activity, so it outlives the activity.
        com.quaberel.sdk.core.CoreState.context = getApplicationContext();
        // Registers with Xiaomi push using constant app credentials.
        MiPushClient.registerPush(this, XorStringDecoder._se_v1("").intern());
        // Starts the igexin push client with this activity.
        com.igexin.sdk.PushManager.getInstance().initialize(this);
    }
}
