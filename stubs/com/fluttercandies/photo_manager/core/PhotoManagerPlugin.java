package com.fluttercandies.photo_manager.core;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import unnamed.PermissionHandler;

/**
 * Stand-in for the core of the published photo_manager plugin (its media-store work is not here): it keeps the
 * activity it is given and answers each method call as not implemented.
 */
public class PhotoManagerPlugin implements MethodChannel.MethodCallHandler {
    private final PluginRegistry.ActivityResultListener activityResultListener = (requestCode, resultCode, data) -> false;
    private Activity activity;

    public PhotoManagerPlugin(Context applicationContext, BinaryMessenger messenger, Activity activity,
                              PermissionHandler permissionHandler) {
        // The context, messenger and permission handler are dropped here; the published plugin
        // uses them for its media and permission work.
        this.activity = activity;
    }

    /** Binds the activity, or unbinds it with null. */
    public final void bindActivity(Activity activity) {
        this.activity = activity;
    }

    /** The listener of the activity results this plugin asked for: it asks for none, so it takes none. */
    public final PluginRegistry.ActivityResultListener getActivityResultListener() {
        return activityResultListener;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
