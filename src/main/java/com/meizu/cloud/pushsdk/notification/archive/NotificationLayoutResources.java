/*
 * Maps each layout and view used by the custom-view notification styles to its id in the library's
 * R class, so those styles look them up in one place. PictureNotification takes the picture layout
 * and the expanded image id from here to build its RemoteViews.
 */
package com.meizu.cloud.pushsdk.notification.archive;

import android.content.Context;

import com.pushsdk.R;

/** The layouts and views of the push notifications that draw their own views. */
public class NotificationLayoutResources {

    public static int getCustomLayoutId(Context context) {
        return R.layout.push_notification;
    }

    public static int getBigTextLayoutId(Context context) {
        return R.layout.push_notification_big_text;
    }

    /**
     * Used by PictureNotification together with getExpandedImageId, which names the image view it
     * fills.
     */
    public static int getPictureLayoutId(Context context) {
        return R.layout.push_notification_picture;
    }

    public static int getTitleId(Context context) {
        return R.id.push_title;
    }

    public static int getContentId(Context context) {
        return R.id.push_content;
    }

    public static int getTimeId(Context context) {
        return R.id.push_time;
    }

    public static int getLargeIconId(Context context) {
        return R.id.push_large_icon;
    }

    public static int getExpandedImageId(Context context) {
        return R.id.push_expanded_image;
    }

    public static int getExpandedTextId(Context context) {
        return R.id.push_expanded_text;
    }
}
