/*
 * Delivers a registration id from a broadcast to the handler callback. matchesIntent accepts the
 * intent by its action. parseRegistrationId reads the id extra, stores it for this app's own
 * package and sets permission 0. handleMessage casts the result back to String for
 * onRegistrationId.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class RegistrationHandler extends BaseIntentHandler {
    public RegistrationHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() {
        return 16;
    }

    @Override
    public void handleMessage(Object registrationId, NotificationCallback notificationCallback) {
        handleRegistrationId((String) registrationId, notificationCallback);
    }

    public void handleRegistrationId(String registrationId, NotificationCallback notificationCallback) {
        if (getHandler() != null)
            getHandler().onRegistrationId(getContext(), registrationId);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
        String action = intent.getAction();
        // Accepts when the action equals the first constant, or when it equals the second constant
        // and the string extra is non-empty; this is the opposite extra test from
        // PushSwitchHandler's.
        if ((!XorStringDecoder.decodeString("").intern().equals(action))
                && ((!XorStringDecoder.decodeString("").intern().equals(intent.getAction()))
                        || (TextUtils.isEmpty(intent.getStringExtra(XorStringDecoder.decodeString("").intern())))))
            return false;
        return true;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseRegistrationId(intent);
    }

    public String parseRegistrationId(Intent intent) {
        String registrationId = intent.getStringExtra(XorStringDecoder.decodeString("").intern());
        // A missing extra gives null, which is still saved, returned and forwarded to
        // onRegistrationId.
        PackageUtils.saveRegistrationId(this.getContext(), registrationId, this.getContext().getPackageName());
        // Permission is set only after the id is saved; both calls use
        // getContext().getPackageName() rather than the intent's target package.
        PackageUtils.setPermission(this.getContext(), 0, this.getContext().getPackageName());
        return registrationId;
    }
}
