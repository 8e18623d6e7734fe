/*
 * Works through the NotificationManager of the given context: one message's notification is
 * cancelled only while it is still showing, or all of them at once.
 */
package com.vivo.push.util;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/** Takes down the notifications the client has shown; their ids are the message ids. */
public final class NotifyAdapterUtil {
    public static boolean repealNotifyById(Context context, long id) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            // Both sides compare as int, so only the low 32 bits of the id count: 4294967297 and 1
            // match the same notification.
            if (shown.getId() == (int) id) {
                manager.cancel((int) id);
                return true;
            }
        }
        return false;
    }

    /**
     * cancelAll clears every notification this app has posted, push or not.
     */
    public static void cancelNotify(Context context) {
        context.getSystemService(NotificationManager.class).cancelAll();
    }
}
