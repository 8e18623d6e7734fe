/*
 * Lets callers post and dismiss notifications without knowing which style class handles the
 * message.
 */
package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** Shows a push message as a notification, and takes it down when it is clicked. */
public interface NotificationCallback {
    void show(MessageV3 message);

    void onNotificationClick(MessageV3 message);
}
