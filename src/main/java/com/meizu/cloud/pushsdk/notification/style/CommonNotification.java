/*
 * Builds the default push notification style: the collapsed RemoteViews gets the message's title
 * and content, the current time and the large icon, and both expanded slots are hidden. The
 * picture and text subclasses reuse bindLargeIcon for their expanded views.
 */
package com.meizu.cloud.pushsdk.notification.style;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.BasePushNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.archive.NotificationLayoutResources;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class CommonNotification extends BasePushNotification {

    public CommonNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void buildContentView(Notification notification, MessageV3 messageV3) {
        if(!MinSdkChecker.isSupportNotificationBuild()) {
            return;
        }
        RemoteViews customView = new RemoteViews(context.getPackageName(), NotificationLayoutResources.getCustomLayoutId(context));
        customView.setTextViewText(NotificationLayoutResources.getTitleId(context), messageV3.getTitle());
        customView.setTextViewText(NotificationLayoutResources.getContentId(context), messageV3.getContent());
        long when = System.currentTimeMillis();
        // The time view's method, named by the decoded string, receives the build time rather than
        // the time the message was sent.
        customView.setLong(NotificationLayoutResources.getTimeId(context), XorStringDecoder._se_v1("").intern(), when);
        bindLargeIcon(customView, messageV3);
        // The custom layout also holds the expanded image and text slots; they are hidden here so
        // the collapsed view shows only the basic content.
        customView.setViewVisibility(NotificationLayoutResources.getExpandedImageId(context), View.GONE);
        customView.setViewVisibility(NotificationLayoutResources.getExpandedTextId(context), View.GONE);
        notification.contentView = customView;
    }

    /**
     * Uses the downloaded large icon only when the message has icon settings, image loading is
     * enabled, the default icon is not requested and the bitmap loads; in every other case it uses
     * the icon of the upload data package.
     */
    public void bindLargeIcon(RemoteViews customView, MessageV3 messageV3) {
        if (messageV3.getAppIconSetting() != null && !isImageLoadingDisabled()
                && !messageV3.getAppIconSetting().isDefaultLargeIcon()) {
            Bitmap largeIconBitmap = loadBitmap(messageV3.getAppIconSetting().getLargeIconUrl());
            if (largeIconBitmap != null) {
                customView.setImageViewBitmap(NotificationLayoutResources.getLargeIconId(context), largeIconBitmap);
                return;
            }
        }
        // Fall back to the app's own icon
        customView.setImageViewBitmap(NotificationLayoutResources.getLargeIconId(context), getAppIconBitmap(context, messageV3.getUploadDataPackageName()));
    }
}
