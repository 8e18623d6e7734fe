/*
 * Keeps every BaseNotification hook as it is, so it posts only the title, text, click intent and
 * alert settings.
 */
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** The plain system notification, for a message that asks for no known style. */
public class DefaultNotification extends BaseNotification {
    public DefaultNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
