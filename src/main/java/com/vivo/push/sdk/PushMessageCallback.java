/*
 * Declares what the SDK calls back into the app: a notification's arrival, the pass-through and
 * click deliveries, tag results, and whether the net may be used.
 */
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

/** What the app is told of its push messages and requests. */
public interface PushMessageCallback {
    // true when the app shows the notification itself
    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    /**
     * Its answer is what decides whether notification pictures may be downloaded.
     */
    boolean isAllowNet(Context context);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    void onSetTags(Context context, int code, List<String> tags, List<String> aliases, String requestId);

    void onDelTags(Context context, int code, List<String> tags, List<String> aliases, String requestId);
}
