/*
 * Turns a push-switch broadcast into a Boolean for the handler callback's onPushSwitchChanged.
 * matchesIntent selects the intent by its action. parseIntent reads one boolean extra and two
 * string extras through parseSwitchState. handleMessage casts the parsed value back to Boolean
 * before handleSwitch forwards it.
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

public class PushSwitchHandler extends BaseIntentHandler {
    public PushSwitchHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() {
        return 32;
    }

    public void handleSwitch(Boolean switchOn, NotificationCallback notificationCallback) {
        // A null handler drops the change silently; parseSwitchState never returns null, so
        // booleanValue always receives a value.
        if (getHandler() != null)
            getHandler().onPushSwitchChanged(getContext(), switchOn.booleanValue());
    }

    @Override
    public void handleMessage(Object switchState, NotificationCallback notificationCallback) {
        handleSwitch((Boolean) switchState, notificationCallback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
        String action = intent.getAction();
        // Accepts when the action equals the first constant, or when it equals the second constant
        // and the string extra is null or empty; a second-constant intent whose extra holds text
        // is rejected.
        if ((!XorStringDecoder.decodeString("").intern().equals(action))
                && ((!XorStringDecoder.decodeString("").intern().equals(intent.getAction()))
                        || (!TextUtils.isEmpty(intent.getStringExtra(XorStringDecoder.decodeString("").intern())))))
            return false;
        return true;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseSwitchState(intent);
    }

    public Boolean parseSwitchState(Intent intent) {
        boolean switchOn = intent.getBooleanExtra(XorStringDecoder.decodeString("").intern(), false);
        String tip = intent.getStringExtra(XorStringDecoder.decodeString("").intern());
        String time = intent.getStringExtra(XorStringDecoder.decodeString("").intern());
        String rawData = XorStringDecoder.decodeString("").intern() + switchOn
                + XorStringDecoder.decodeString("").intern() + tip
                + XorStringDecoder.decodeString("").intern() + time;
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), rawData);
        // Returns FALSE only when tip is non-empty, switchOn is false and time is null or empty.
        // For example, tip "a", false and no time returns FALSE and saves nothing, while the same
        // extras with switchOn true return TRUE after the save below.
        if (!TextUtils.isEmpty(tip) && !switchOn && TextUtils.isEmpty(time))
            return Boolean.FALSE;
        // The save uses this app's own package name, not the target package carried by the intent.
        PackageUtils.saveRegistrationId(getContext(), "", getContext().getPackageName());
        return Boolean.TRUE;
    }
}
