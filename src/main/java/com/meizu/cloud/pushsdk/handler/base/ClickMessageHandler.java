/*
 * Handles the intent that a notification click produces. matchesIntent accepts it only when switch
 * 0 is on for the target package and both the action and the payload equal fixed constants.
 * parseIntent then builds a MessageV3 from a serialized MPushMessage extra. dispatchNotification
 * hands that message to the notification callback and to the handler callback. dispatchReport and
 * reportReceived send click and received statistics through NotificationUtils, using the same
 * seven message fields.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.NotificationUtils;

public class ClickMessageHandler extends IntentMessageHandler {

    public ClickMessageHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public void dispatchNotification(MessageV3 message, NotificationCallback notificationCallback) {
        // With a null notificationCallback nothing is dispatched, so the handler callback is not
        // told of the click either.
        if (notificationCallback != null) {
            notificationCallback.onNotificationClick(message);
            getHandler().onMessageClick(getContext(), MzPushMessage.fromMessageV3(message));
        }
    }

    @Override
    public MessageV3 buildMessageFromIntent(Intent intent) {
        // A missing extra leaves pushMessage null, so getTaskId below throws NullPointerException;
        // an extra of another Serializable type throws ClassCastException here.
        MPushMessage pushMessage = (MPushMessage) intent
                .getSerializableExtra(XorStringDecoder.decodeString("").intern());
        // The task id comes from the MPushMessage, while the target package and the device id come
        // from intent extras.
        return MessageV3.parse(getTargetPackage(intent), getDeviceId(intent), pushMessage.getTaskId(),
                pushMessage);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
        // The switch is checked before the action, so a disabled switch rejects every intent
        // whatever its action.
        if (!isSwitchOn(0, getTargetPackage(intent)))
            return false;
        String action = intent.getAction();
        return XorStringDecoder.decodeString("").intern().equals(action)
                && XorStringDecoder.decodeString("").intern().equals(getPayload(intent));
    }

    @Override
    public void dispatchReport(Object message) {
        reportClickStatistics((MessageV3) message);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return buildMessageFromIntent(intent);
    }

    @Override
    public void reportReceived(Object message) {
        reportReceivedStatistics((MessageV3) message);
    }

    @Override
    public void reportClickStatistics(MessageV3 message) {
        NotificationUtils.sendClickReport(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                message.getTaskId(), message.getSeqId(), message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public void reportReceivedStatistics(MessageV3 message) {
        NotificationUtils.sendReceivedReport(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                message.getTaskId(), message.getSeqId(), message.getPushTimestamp(), message.getDelayedReportMillis());
    }
}
