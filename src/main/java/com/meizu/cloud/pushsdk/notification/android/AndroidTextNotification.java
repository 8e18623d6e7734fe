/*
 * Sets the platform's BigTextStyle from the message's expandable text through the builder hook.
 */
package com.meizu.cloud.pushsdk.notification.android;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.BaseNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** The system look, expanding to the message's long text. */
public class AndroidTextNotification extends BaseNotification {
    public AndroidTextNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void setStyle(Notification.Builder notificationBuilder, MessageV3 message) {
        // Only non-empty text sets a style; otherwise the notification stays as the base builds
        // it, with only the short content text.
        if (message.getNotificationStyle() != null && !TextUtils.isEmpty(message.getNotificationStyle().getExpandableText())) {
            notificationBuilder.setStyle(new Notification.BigTextStyle().bigText(message.getNotificationStyle().getExpandableText()));
        }
    }
}
