/*
 * Handles a tap on a push notification: it recognises the click intent, turns its extras into a
 * MessageV3, opens the screen the message points to, tells the app's callback and reports the
 * click. The overrides matchesIntent, parseIntent, verifyMessage, processMessage and report plug
 * this work into BaseIntentHandler. processMessage leads to handleClick, which opens the message
 * first, then notifies the callback, then reports the click and the advertisement data. The
 * message is read from a JSON string extra when present, otherwise from a Parcelable extra, and
 * last from a serialized MPushMessage extra. The opened Intent depends on the message's click
 * type.
 */
package com.meizu.cloud.pushsdk.handler.message.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H0340455e;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.base.BaseIntentHandler;
import com.meizu.cloud.pushsdk.handler.payload.ReportParams;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.NotificationUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ClickMessageHandler extends BaseIntentHandler {
    /**
     * Kept beside the base class context; reportAdvertisement gets this field while the other
     * calls use getContext().
     */
    private Context context;

    public ClickMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
        this.context = context;
    }

    @Override
    public int getFlag() {
        return 64;
    }

    @Override
    public void processMessage(Object message, NotificationCallback notificationCallback) {
        // The object is expected to be what parseIntent returned; anything that is not a MessageV3
        // throws ClassCastException here.
        this.handleClick((MessageV3) message, notificationCallback);
    }

    public void handleClick(MessageV3 msg, NotificationCallback notificationCallback) {
        // A message that could not be parsed arrives as null; then nothing is opened, notified or
        // reported.
        if (msg == null) {
            return;
        }

        // Opening comes before the callback, so the target screen launches even when no handler is
        // set or the text is empty.
        this.openMessage(msg);
        // The callback needs both a title and content. A click without them is still opened and
        // reported, but the app is not told.
        if (!TextUtils.isEmpty(msg.getTitle()) && !TextUtils.isEmpty(msg.getContent()) && getHandler() != null) {
            getHandler().onNotificationClicked(this.getContext(), MzPushMessage.fromMessageV3(msg));
        }

        this.report(msg);
        this.reportAdvertisement(this.context, msg);
    }

    @Override
    public boolean verifyMessage(Object messageObj, String appId) {
        // Delegates to the inherited validateMessage with the given appId.
        return this.checkMessage((MessageV3) messageObj, appId);
    }

    public boolean checkMessage(MessageV3 message, String appId) {
        return this.validateMessage(message, appId);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
        String action = intent.getAction();

        // Both checks must pass: the action must equal a fixed constant, and the payload type from
        // getPayload must equal a second one.
        if (!H0340455e._se_v1("").intern().equals(action)) {
            return false;
        }

        String type = getPayload(intent);
        return H0340455e._se_v1("").intern().equals(type);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return getMessageFromIntent(intent);
    }

    @Override
    public void report(Object messageObj) {
        this.reportMessage((MessageV3) messageObj);
    }

    public void reportMessage(MessageV3 message) {
        // The click is reported under the upload data package. The message's device id is used
        // unless it is empty, in which case getDeviceId(null) supplies one.
        NotificationUtils.reportClick(this.getContext(), message.getUploadDataPackageName(), TextUtils.isEmpty(message.getDeviceId()) ? this.getDeviceId(null) : message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }

    private void openMessage(MessageV3 msgInfo) {
        // The package state is reset to 0 before any activity is started.
        PackageUtils.setPackageState(this.getContext(), msgInfo.getPackageName(), 0);
        Intent intent = this.buildClickIntent(this.getContext(), msgInfo);
        if (intent != null) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Launch failures such as a missing activity are logged and swallowed, so handleClick
            // still goes on to report the click.
            try {
                this.getContext().startActivity(intent);
            } catch (Exception e) {
                DebugLogger.e(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern() + e.getMessage());
            }
        }
    }

    private Intent buildClickIntent(Context context, MessageV3 msgInfo) {
        Intent intent = null;
        // The URI package name takes priority; when it is empty, the upload data package is the
        // target.
        String targetPkgName = msgInfo.getUriPackageName();
        if (TextUtils.isEmpty(targetPkgName)) {
            targetPkgName = msgInfo.getUploadDataPackageName();
        }

        DebugLogger.i(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern() + targetPkgName);
        int clickType = msgInfo.getClickType();
        // Click type 0 opens the app's launcher activity. When the package has none, null is
        // returned at once, without the report extra.
        if (clickType == 0) {
            intent = context.getPackageManager().getLaunchIntentForPackage(targetPkgName);
            if (intent == null) {
                return intent;
            }

            Map<String, String> keyValuePairs = msgInfo.getParamsMap();
            // Parameters become string extras, and entries with an empty key or value are skipped.
            // For example, {a=1, b=""} adds only a.
            if (keyValuePairs != null) {
                Iterator iter = keyValuePairs.entrySet().iterator();

                while (iter.hasNext()) {
                    Entry<String, String> entry = (Entry) iter.next();
                    DebugLogger.i(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern() + entry.getKey() + H0340455e._se_v1("").intern() + entry.getValue());
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }
        } else if (1 == msgInfo.getClickType()) {
            // Click type 1 builds an explicit intent for the activity named in the message, inside
            // targetPkgName, and copies the parameters the same way as type 0.
            intent = new Intent();
            Map<String, String> keyValuePairs = msgInfo.getParamsMap();
            if (keyValuePairs != null) {
                Iterator iter = keyValuePairs.entrySet().iterator();

                while (iter.hasNext()) {
                    Entry<String, String> entry = (Entry) iter.next();
                    DebugLogger.i(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern() + entry.getKey() + H0340455e._se_v1("").intern() + entry.getValue());
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }

            intent.setClassName(targetPkgName, msgInfo.getActivity());
            DebugLogger.i(H0340455e._se_v1("").intern(), intent.toUri(Intent.URI_INTENT_SCHEME));
        } else if (2 == msgInfo.getClickType()) {
            // Click type 2 opens the web URL under a fixed action. The intent is tied to a package
            // only when the URI package name itself is set; the upload data package is not used
            // here.
            Uri uri = Uri.parse(msgInfo.getWebUrl());
            intent = new Intent(H0340455e._se_v1("").intern(), uri);
            String pkgName = msgInfo.getUriPackageName();
            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
                DebugLogger.i(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern() + pkgName);
            }
        } else if (3 == msgInfo.getClickType()) {
            // Click type 3 only logs. The intent stays null, so nothing is started; the same
            // happens for any other click type.
            DebugLogger.i(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
        }

        // Every intent that was built carries a JSON report extra, with the task id set as its app
        // id.
        if (intent != null) {
            String reportInfo = ReportParams.newBuilder().setAppId(msgInfo.getTaskId()).build().toJson();
            intent.putExtra(H0340455e._se_v1("").intern(), reportInfo);
        }

        return intent;
    }

    private MessageV3 parseMessage(String messageInfo) {
        return MessageParser.parse(messageInfo);
    }

    public MessageV3 getMessageFromIntent(Intent intent) {
        DebugLogger.e(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());

        // The JSON string extra is preferred. When it is absent or empty, the message is read from
        // the other extras.
        String messageJson = intent.getStringExtra(H0340455e._se_v1("").intern());
        return !TextUtils.isEmpty(messageJson) ? this.parseMessage(messageJson) : this.getMessageFromExtras(intent);
    }

    private MessageV3 getMessageFromExtras(Intent intent) {
        MessageV3 message = null;

        String TAG = H0340455e._se_v1("").intern();
        String serviceMessage = H0340455e._se_v1("").intern();

        try {
            // A Parcelable MessageV3 is tried first. When it is null, or reading it throws an
            // Exception, the code falls through to the serialized MPushMessage.
            try {
                message = (MessageV3) intent.getParcelableExtra(H0340455e._se_v1("").intern());
                if (message != null) {
                    return message;
                }
            } catch (Exception e) {
                DebugLogger.e(TAG, H0340455e._se_v1("").intern());
            }
        } catch (Throwable e) {
            // Only a Throwable that the inner Exception handler does not catch, such as an Error,
            // reaches this block, and it is rethrown to the caller.
            DebugLogger.e(TAG, serviceMessage);
            MPushMessage msg = (MPushMessage) intent.getSerializableExtra(H0340455e._se_v1("").intern());
            MessageV3.parse(this.getTargetPackage(intent), this.getDeviceId(intent), msg.getTaskId(), msg);
            throw e;
        }

        // Fall back to the serialized MPushMessage extra
        DebugLogger.e(TAG, serviceMessage);
        // This path needs the intent to carry the serialized extra; if it is missing, msg is null
        // and getTaskId throws NullPointerException.
        MPushMessage msg = (MPushMessage) intent.getSerializableExtra(H0340455e._se_v1("").intern());
        // The message is built from the target package, the device id and the task id read from
        // the intent, plus the MPushMessage.
        message = MessageV3.parse(this.getTargetPackage(intent), this.getDeviceId(intent), msg.getTaskId(), msg);

        return message;
    }
}
