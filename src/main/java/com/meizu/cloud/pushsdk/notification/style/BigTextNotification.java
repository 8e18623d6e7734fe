/*
 * Builds the text-style push notification: its expanded view uses the big-text layout with title,
 * current time and large icon, and fills the expanded text slot from the message style, on
 * platforms that MinSdkChecker accepts.
 */
package com.meizu.cloud.pushsdk.notification.style;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.archive.NotificationLayoutResources;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigTextNotification extends CommonNotification {
    public BigTextNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void buildExpandableView(Notification notification, MessageV3 messageV3, PendingIntent clickIntent) {
        if(!MinSdkChecker.isSupportNotificationBuild()) {
            return;
        }
        RemoteViews expendView = new RemoteViews(context.getPackageName(), NotificationLayoutResources.getBigTextLayoutId(context));
        expendView.setTextViewText(NotificationLayoutResources.getTitleId(context), messageV3.getTitle());
        long when = System.currentTimeMillis();
        expendView.setLong(NotificationLayoutResources.getTimeId(context), XorStringDecoder._se_v1("").intern(), when);
        this.bindLargeIcon(expendView, messageV3);
        // Only a non-empty expandable text makes the slot visible and fills it; otherwise its
        // visibility and content are left as the layout defines them. The content text is never
        // set on this layout.
        if (messageV3.getNotificationStyle() != null && !TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableText())) {
            expendView.setViewVisibility(NotificationLayoutResources.getExpandedTextId(context), View.VISIBLE);
            expendView.setTextViewText(NotificationLayoutResources.getExpandedTextId(context), messageV3.getNotificationStyle().getExpandableText());
        }
        notification.bigContentView = expendView;
    }
}
