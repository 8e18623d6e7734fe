/*
 * Cancels the app's notifications by id through the system NotificationManager obtained once at
 * construction.
 */
package com.meizu.cloud.pushsdk.handler.notification;

import android.app.NotificationManager;
import android.content.Context;

/** Takes down the SDK's notifications by id: when the push service cancels one, and once an ad has been acted on. */
public class NotificationHandler {
    private final NotificationManager notificationManager;

    public NotificationHandler(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancelNotification(int notifyId) {
        notificationManager.cancel(notifyId);
    }

    /**
     * Applying the advance settings does nothing except cancel the notification with this id.
     */
    public void applyAdvanceSettings(int notifyId) {
        cancelNotification(notifyId);
    }
}
