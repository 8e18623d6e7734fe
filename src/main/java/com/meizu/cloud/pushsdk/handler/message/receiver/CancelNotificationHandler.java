/*
 * Handles an intent that asks to cancel a push notification. matches accepts it only when the
 * action and a device id read from the payload both equal fixed strings; parseMessage builds a
 * PushEnvelope from string extras; dispatchMessage cancels the system notification whose id is the
 * envelope's code. After handling, onMessageHandled reports an event built from the envelope's
 * task, device, sequence and timestamp details. Each method overrides BaseIntentHandler, so the
 * base class decides when each one runs.
 */
package com.meizu.cloud.pushsdk.handler.message.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushSdkManager;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.base.BaseIntentHandler;
import com.meizu.cloud.pushsdk.handler.notification.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.payload.PushEnvelope;
import com.meizu.cloud.pushsdk.handler.payload.PushPayload;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.NotificationUtils;

public class CancelNotificationHandler extends BaseIntentHandler {

    public CancelNotificationHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() {
        // 262144 is 1 << 18, a single bit, as are the other handlers' types (512, 16384, 256).
        return 262144;
    }

    public void showNotification(PushEnvelope envelope) {
        // Reached through onMessageHandled; getInfo() and getDetails() are read with no checks, so
        // the envelope must carry both.
        NotificationUtils.reportEvent(getContext(), envelope.getTaskId(), envelope.getInfo().getDetails().getDeviceId(), envelope.getInfo().getDetails().getTaskId(),
                envelope.getInfo().getDetails().getSeqId(), envelope.getInfo().getDetails().getPushTimestamp());
    }

    public void cancelNotification(final PushEnvelope message, NotificationCallback
            notificationCallback) {
        // If the service lookup returns null, nothing is cancelled, neither by the system nor in
        // the SDK's own handler.
        NotificationManager notificationManager = (NotificationManager) getContext()
                .getSystemService(XorStringDecoder._se_v1("").intern());
        if (notificationManager != null) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + message.getCode());
            // The envelope's code is the notification id; cancel(int) uses a null tag, so only a
            // notification posted with that id and no tag is removed.
            notificationManager.cancel(message.getCode());
            NotificationHandler notificationHandler = PushSdkManager.getInstance(getContext())
                    .getNotificationHandler();
            if (notificationHandler != null) {
                // Also tells the SDK's notification handler to drop its record for the same code,
                // when one is registered.
                notificationHandler.cancelNotification(message.getCode());
            }
        }
    }

    @Override
    public void dispatchMessage(Object message, NotificationCallback notificationCallback) {
        // The cast expects the PushEnvelope returned by parseIntent here; notificationCallback is
        // passed on but cancelNotification never uses it.
        cancelNotification((PushEnvelope) message, notificationCallback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        String message = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
        // deviceId stays 0 when the extra is missing or empty or the payload has no counts, so the
        // check below then compares the text "0".
        int deviceId = 0;
        if (!TextUtils.isEmpty(message)) {
            PushPayload payload = PushPayload.parse(message);
            if (payload.getCounts() != null) {
                deviceId = payload.getCounts().getDeviceId();
            }
        }
        String action = intent.getAction();
        // Both parts must hold. The device id is compared as decimal text, so counts with device
        // id 7 are tested as "7".
        return XorStringDecoder._se_v1("").intern().equals(action)
                && XorStringDecoder._se_v1("").intern().equals(String.valueOf(deviceId));
    }

    @Override
    public void onMessageHandled(Object message) {
        showNotification((PushEnvelope) message);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessage(intent);
    }

    public PushEnvelope parseMessage(Intent intent) {
        // Each extra is read under its own fixed key; an absent extra is passed to the envelope as
        // null.
        String appId = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        String appKey = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        String messageId = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        String packageName = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        String targetPackage = getTargetPackage(intent);
        // The constructor order (package, target, app id, message id, key) differs from the order
        // in which the extras are read.
        return new PushEnvelope(packageName, targetPackage, appId, messageId, appKey);
    }
}
