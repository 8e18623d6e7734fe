/*
 * Adds nothing to BaseNotification; it only forwards the context and builder to the base
 * constructor.
 */
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** {@link BaseNotification} under the name the styles with their own views extend. */
public class BasePushNotification extends BaseNotification {
    public BasePushNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
