/*
 * Derives a notification id from the message itself, so show and click handling agree on the id
 * without storing it.
 */
package com.meizu.cloud.pushsdk.notification.model;

import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** A message's notification id and key; messages with one key replace each other. */
public class NotificationModel {
    private final int notifyId;
    private final String notifyKey;

    private NotificationModel(int notifyId, String notifyKey) {
        this.notifyId = notifyId;
        this.notifyKey = notifyKey;
    }

    public static NotificationModel from(MessageV3 message) {
        if (message == null) {
            return null;
        }
        String key = message.getNotifyKey();
        // The key wins over the task id: two messages with key k both get k.hashCode(), while
        // messages without a key differ by their task ids.
        String source = TextUtils.isEmpty(key) ? message.getTaskId() : key;
        // With neither a key nor a task id, the id is 0; a hash can also be negative, which notify
        // accepts.
        return new NotificationModel(source == null ? 0 : source.hashCode(), key);
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getNotifyKey() {
        return notifyKey;
    }
}
