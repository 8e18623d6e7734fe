/*
 * Lists the app-facing callbacks the intent handlers invoke. They cover notification arrival and
 * clicks, pass-through messages, the registration id, the push switch, the status results of
 * registration, switch, alias, tag and unregistration requests, and plain strings.
 * PushIntentReceiver implements all of them by logging.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** The app's side of the push intents: what each handler hands on. */
public interface HandlerCallback {
    void onNotificationArrived(Context context, MzPushMessage message);

    void onMessageClick(Context context, MzPushMessage message);

    void onNotificationClicked(Context context, MzPushMessage message);

    /**
     * The only callback without a Context.
     */
    void updateNotificationBuilder(PushNotificationBuilder builder);

    /**
     * on carries the switch's new state.
     */
    void onPushSwitchChanged(Context context, boolean on);

    void onRegistrationId(Context context, String registrationId);

    void onThroughMessage(Context context, String message);

    /**
     * Carries a report JSON alongside the message; PushIntentReceiver logs only the report.
     */
    void onThroughMessageReceived(Context context, String message, String reportJson);

    void onIntentOpened(Context context, Intent intent);

    void onRegisterStatus(Context context, RegisterStatus status);

    void onStringReceived(Context context, String value);

    void handleSubAliasStatus(Context context, SubAliasStatus status);

    void handleSubTagsStatus(Context context, SubTagsStatus status);

    void onSwitchStatus(Context context, PushSwitchStatus status);

    void handleUnRegisterStatus(Context context, UnRegisterStatus status);
}
