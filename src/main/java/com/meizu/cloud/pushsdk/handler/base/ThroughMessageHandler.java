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
    public ThroughMessageHandler(Context paramContext, HandlerCallback callback) {
        super(paramContext, callback);
    }

    @Override
    public int getType() {
        return 8;
    }

    public void handleThroughMessage(MessageV3 paramMessageV3, NotificationCallback notificationCallback) {
        if ((getHandler() != null) && (paramMessageV3 != null) && (!TextUtils.isEmpty(paramMessageV3.getThroughMessage()))) {
            getHandler().onThroughMessage(getContext(), paramMessageV3.getThroughMessage());
            ReportParams reportParams = ReportParams.newBuilder().setAppId(paramMessageV3.getTaskId())
                    .setRegId(paramMessageV3.getSeqId()).setPushId(paramMessageV3.getPushTimestamp())
                    .setPackageName(paramMessageV3.getDeviceId()).build();
            getHandler().onThroughMessageReceived(getContext(), paramMessageV3.getThroughMessage(),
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

        return XorStringDecoder.decodeString("").intern().equals(intent.getAction());
    }

    @Override
    public void dispatchReport(Object message) {
        reportThroughMessage((MessageV3) message);
    }

    public void reportThroughMessage(MessageV3 paramMessageV3) {
        if ((paramMessageV3 != null) && (!TextUtils.isEmpty(paramMessageV3.getDeviceId()))
                && (!TextUtils.isEmpty(paramMessageV3.getTaskId()))) {
            String packageName = parseJsonField(paramMessageV3.getThroughMessage());
            if (!TextUtils.isEmpty(packageName))
                NotificationUtils.sendThroughReport(getContext(), packageName, paramMessageV3.getDeviceId(),
                        paramMessageV3.getTaskId(), paramMessageV3.getSeqId(), paramMessageV3.getPushTimestamp());
            else
                NotificationUtils.sendThroughReport(getContext(), paramMessageV3.getUploadDataPackageName(),
                        paramMessageV3.getDeviceId(), paramMessageV3.getTaskId(), paramMessageV3.getSeqId(),
                        paramMessageV3.getPushTimestamp());
        }
    }

    public MessageV3 parseThroughMessage(Intent intent) {
        MessageV3 message = new MessageV3();
        String action = intent.getAction();
        if (XorStringDecoder.decodeString("").intern().equals(action)) {
            getHandler().onIntentOpened(getContext(), intent);
            return null;
        }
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
