/*
 * Builds the picture-style push notification: besides the collapsed view from CommonNotification,
 * it builds an expanded view on the same custom layout with title, content, current time and large
 * icon, and then shows a downloaded image in the expanded image slot when one can be loaded.
 */
package com.meizu.cloud.pushsdk.notification.style;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.archive.NotificationLayoutResources;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigPictureNotification extends CommonNotification {
    public BigPictureNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    /**
     * Shows the image only when the style names a URL and loadBitmap returns a bitmap; an empty
     * URL or a failed load hides the slot. With no style, or with image loading disabled, it
     * returns first and leaves the slot as the layout defines it.
     */
    private void bindExpandableImage(RemoteViews expendView, MessageV3 mMessageV3) {
        if (mMessageV3.getNotificationStyle() == null || isImageLoadingDisabled()) {
            return;
        }
        if (!TextUtils.isEmpty(mMessageV3.getNotificationStyle().getExpandableImageUrl())) {
            String expandableImageUrl = mMessageV3.getNotificationStyle().getExpandableImageUrl();
            Bitmap largeBitmap = loadBitmap(expandableImageUrl);
            if (largeBitmap != null) {
                expendView.setViewVisibility(NotificationLayoutResources.getExpandedImageId(context), View.VISIBLE);
                expendView.setImageViewBitmap(NotificationLayoutResources.getExpandedImageId(context), largeBitmap);
                return;
            }
        }
        expendView.setViewVisibility(NotificationLayoutResources.getExpandedImageId(context), View.GONE);
    }

    @Override
    public void buildExpandableView(Notification notification, MessageV3 messageV3, PendingIntent clickIntent) {
        // On platforms the checker rejects, bigContentView is left unchanged and no expanded view
        // is built.
        if(!MinSdkChecker.isSupportNotificationBuild()) {
            return;
        }
        RemoteViews expendView = new RemoteViews(context.getPackageName(), NotificationLayoutResources.getCustomLayoutId(context));
        expendView.setTextViewText(NotificationLayoutResources.getTitleId(context), messageV3.getTitle());
        expendView.setTextViewText(NotificationLayoutResources.getContentId(context), messageV3.getContent());
        long when = System.currentTimeMillis();
        expendView.setLong(NotificationLayoutResources.getTimeId(context), XorStringDecoder._se_v1("").intern(), when);
        this.bindLargeIcon(expendView, messageV3);
        this.bindExpandableImage(expendView, messageV3);
        notification.bigContentView = expendView;
    }
}
