/*
 * Applies the platform's BigPictureStyle through the builder hook, so the system draws the
 * expanded picture rather than a custom layout.
 */
package com.meizu.cloud.pushsdk.notification.android;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.BaseNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** The system look, expanding to the message's picture. */
public class AndroidPictureNotification extends BaseNotification {
    public AndroidPictureNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void setStyle(Notification.Builder notificationBuilder, MessageV3 message) {
        // Same guards as the custom picture style: without a style, a URL or a network, nothing is
        // downloaded.
        if (message.getNotificationStyle() == null || isImageLoadingDisabled()
                || TextUtils.isEmpty(message.getNotificationStyle().getExpandableImageUrl())) {
            return;
        }
        Bitmap picture = loadBitmap(message.getNotificationStyle().getExpandableImageUrl());
        // A null download leaves the builder without a style, so the notification expands no
        // further than its text.
        if (picture != null) {
            notificationBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
    }
}
