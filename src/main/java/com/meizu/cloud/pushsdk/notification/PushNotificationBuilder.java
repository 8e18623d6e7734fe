/*
 * Holds options set by the app, which BaseNotification reads when it builds each click intent.
 */
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** What the app may set for its notifications before they are built: the package a click goes to. */
public class PushNotificationBuilder {
    private final Context context;
    /**
     * Null or empty means clicks go to the message's own package.
     */
    private String clickPackageName;

    public PushNotificationBuilder(Context context) {
        this.context = context;
    }

    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }

    public String getClickPackageName() {
        return clickPackageName;
    }
}
