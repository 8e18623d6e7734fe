/*
 * Handles pass-through messages, which carry text for the app rather than a notification.
 * matchesIntent gates on switch 1 and on the action. parseThroughMessage builds a MessageV3 from
 * intent extras or, for one action, calls onIntentOpened and returns null. handleThroughMessage
 * passes the text to the handler callback twice, the second time with ReportParams JSON.
 * reportThroughMessage sends a through report via NotificationUtils.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.payload.ReportParams;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.NotificationUtils;

public class ThroughMessageHandler extends BaseIntentHandler {
    public ThroughMessageHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() {
        return 8;
    }

    public void handleThroughMessage(MessageV3 message, NotificationCallback notificationCallback) {
        // Skips a null handler, the null message that parseThroughMessage returns for the
        // opened-intent action, and empty text.
        if ((getHandler() != null) && (message != null) && (!TextUtils.isEmpty(message.getThroughMessage()))) {
            getHandler().onThroughMessage(getContext(), message.getThroughMessage());
            // The fields map as written: appId from taskId, regId from seqId, pushId from
            // pushTimestamp and packageName from deviceId.
            ReportParams reportParams = ReportParams.newBuilder().setAppId(message.getTaskId())
                    .setRegId(message.getSeqId()).setPushId(message.getPushTimestamp())
                    .setPackageName(message.getDeviceId()).build();
            getHandler().onThroughMessageReceived(getContext(), message.getThroughMessage(),
                    reportParams.toJson());
        }
    }

    @Override
    public void handleMessage(Object message,
            NotificationCallback notificationCallback) {
        handleThroughMessage((MessageV3) message, notificationCallback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());

        if (!isSwitchOn(1, getTargetPackage(intent))) {
            return false;
        }
        String action = intent.getAction();
        // Under the first action, a payload equal to the key is accepted outright. An empty
        // payload is accepted only when the extra under the key holds text for which
        // isPackageMatch is false. Anything else falls through to the last action test.
        if (XorStringDecoder.decodeString("").intern().equals(action)) {
            String payload = getPayload(intent);
            // The same value is both the expected payload and the extra key read below
            String key = XorStringDecoder.decodeString("").intern();
            if (key.equals(payload)) {
                return true;
            }
            if (TextUtils.isEmpty(getPayload(intent))) {
                String throughMessage = intent.getStringExtra(key);
                if (!TextUtils.isEmpty(throughMessage) && !isPackageMatch(throughMessage)) {
                    return true;
                }
            }
        }

        // An intent with this action is accepted with no payload or extra checks, though switch 1
        // must still be on.
        return XorStringDecoder.decodeString("").intern().equals(intent.getAction());
    }

    @Override
    public void dispatchReport(Object message) {
        reportThroughMessage((MessageV3) message);
    }

    public void reportThroughMessage(MessageV3 message) {
        // A null message, or one without a device id or a task id, sends no report.
        if ((message != null) && (!TextUtils.isEmpty(message.getDeviceId()))
                && (!TextUtils.isEmpty(message.getTaskId()))) {
            // A non-empty package parsed from the message JSON replaces uploadDataPackageName. If
            // parsing yields nothing, the target package stored at parse time is reported instead.
            String packageName = parseJsonField(message.getThroughMessage());
            if (!TextUtils.isEmpty(packageName))
                NotificationUtils.sendThroughReport(getContext(), packageName, message.getDeviceId(),
                        message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
            else
                NotificationUtils.sendThroughReport(getContext(), message.getUploadDataPackageName(),
                        message.getDeviceId(), message.getTaskId(), message.getSeqId(),
                        message.getPushTimestamp());
        }
    }

    public MessageV3 parseThroughMessage(Intent intent) {
        MessageV3 message = new MessageV3();
        String action = intent.getAction();
        if (XorStringDecoder.decodeString("").intern().equals(action)) {
            getHandler().onIntentOpened(getContext(), intent);
            return null;
        }
        // The text, ids and timestamp all come from intent extras; the target package is kept as
        // uploadDataPackageName for reporting.
        message.setThroughMessage(intent.getStringExtra(XorStringDecoder.decodeString("").intern()));
        message.setTaskId(getTaskId(intent));
        message.setDeviceId(getDeviceId(intent));
        message.setSeqId(getSeqId(intent));
        message.setPushTimestamp(getPushTimestamp(intent));
        message.setUploadDataPackageName(getTargetPackage(intent));
        return message;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseThroughMessage(intent);
    }
}
