/*
 * Replaces the collapsed view with a layout that holds only the message's expandable image,
 * downloaded while the notification is built. A missing style, URL, network or image leaves the
 * base notification unchanged.
 */
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.archive.NotificationLayoutResources;

/** A notification that is only a picture: the message's image fills its own view. */
public class PictureNotification extends BasePushNotification {
    public PictureNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void buildContentView(Notification notification, MessageV3 message) {
        // These checks run before any download: with no style, no URL or no network, no request is
        // made at all.
        if (message.getNotificationStyle() == null || isImageLoadingDisabled()
                || TextUtils.isEmpty(message.getNotificationStyle().getExpandableImageUrl())) {
            return;
        }
        Bitmap picture = loadBitmap(message.getNotificationStyle().getExpandableImageUrl());
        // A failed download keeps the standard content view rather than showing an empty picture.
        if (picture == null) {
            return;
        }
        RemoteViews view = new RemoteViews(context.getPackageName(), NotificationLayoutResources.getPictureLayoutId(context));
        view.setImageViewBitmap(NotificationLayoutResources.getExpandedImageId(context), picture);
        // Set after build, this replaces the collapsed view that the builder made.
        notification.contentView = view;
    }
}
