/*
 * Handles the intent sent when a push notification arrives. It matches the intent by action and
 * payload type, reads a MessageV3 from a JSON string extra or a Parcelable extra, and passes it to
 * the app's onNotificationArrived callback.
 */
package com.meizu.cloud.pushsdk.handler.message.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H0340455e;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.base.BaseIntentHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class NotificationMessageHandler extends BaseIntentHandler {

    public NotificationMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getFlag() {
        // Fixed flag returned to BaseIntentHandler; ClickMessageHandler returns 64.
        return 131072;
    }

    @Override
    public void processMessage(Object message, NotificationCallback notificationCallback) {
        this.notifyMessage((MessageV3) message, notificationCallback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
        String action = intent.getAction();

        // The action must equal a fixed constant, and the payload type from getPayload must equal
        // a second one.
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

    public void notifyMessage(MessageV3 message, NotificationCallback notificationCallback) {
        // Does nothing when no handler is registered or the message is null.
        if (getHandler() != null && message != null) {
            getHandler().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(message));
        }
    }

    public MessageV3 getMessageFromIntent(Intent intent) {
        String mMessageInfo = intent.getStringExtra(H0340455e._se_v1("").intern());
        // A non-empty JSON extra wins. Otherwise the Parcelable extra is used, which may be null;
        // notifyMessage then skips the callback.
        return !TextUtils.isEmpty(mMessageInfo) ? MessageParser.parse(mMessageInfo) : (MessageV3) intent.getParcelableExtra(H0340455e._se_v1("").intern());
    }
}
