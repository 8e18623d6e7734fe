/*
 * Receives push broadcasts and hands each intent to the app's PushSdkManager dispatch, passing
 * itself as the callback. Every callback only logs its argument, and updateNotificationBuilder
 * leaves the builder untouched. A subclass overrides the callbacks it needs to act on.
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * The app's push receiver: the push service's intents (and the SDK's own) arrive here and go to the handlers;
 * what they hand on comes back to this receiver, the app's callback, which logs it. An app that wants more
 * extends it.
 */
public class PushIntentReceiver extends BroadcastReceiver implements HandlerCallback {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getInstance builds a new manager when the application context differs from the cached
        // one. dispatch reports whether any handler took the intent, and that result is ignored
        // here.
        PushSdkManager.getInstance(context).dispatch(intent, this);
    }

    private void log(Object value) {
        // The value is joined to a prefix by string concatenation, so null is logged as the word
        // null and objects are logged through their toString.
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + value);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        log(message);
    }

    @Override
    public void onMessageClick(Context context, MzPushMessage message) {
        log(message);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        log(message);
    }

    /**
     * Left empty, so notifications are built with the builder as given.
     */
    @Override
    public void updateNotificationBuilder(PushNotificationBuilder builder) {
    }

    @Override
    public void onPushSwitchChanged(Context context, boolean on) {
        log(on);
    }

    @Override
    public void onRegistrationId(Context context, String registrationId) {
        log(registrationId);
    }

    @Override
    public void onThroughMessage(Context context, String message) {
        log(message);
    }

    @Override
    public void onThroughMessageReceived(Context context, String message, String reportJson) {
        // Only the report JSON is logged; the message text is not.
        log(reportJson);
    }

    @Override
    public void onIntentOpened(Context context, Intent intent) {
        // Logs the opened intent through its toString.
        log(intent);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        log(status);
    }

    @Override
    public void onStringReceived(Context context, String value) {
        log(value);
    }

    @Override
    public void handleSubAliasStatus(Context context, SubAliasStatus status) {
        log(status);
    }

    @Override
    public void handleSubTagsStatus(Context context, SubTagsStatus status) {
        log(status);
    }

    @Override
    public void onSwitchStatus(Context context, PushSwitchStatus status) {
        log(status);
    }

    @Override
    public void handleUnRegisterStatus(Context context, UnRegisterStatus status) {
        log(status);
    }
}
