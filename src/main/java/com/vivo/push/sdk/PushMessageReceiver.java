/*
 * Each broadcast first sets up the client; the intent is then turned into a command and run at
 * once through the handler chosen for it, with this receiver passed as the callback. The default
 * callbacks only log under the app's package name, and an override replaces that.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.handler.HandlerFactory;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.LogUtil;

import java.util.List;

/**
 * The client receiver the push service sends its commands to: each command runs through its handler, and this
 * receiver is the app's callback (an app may extend it). The SDK shows notifications and may fetch their pictures.
 */
public class PushMessageReceiver extends BroadcastReceiver implements PushMessageCallback {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Set-up comes first so the handler finds the client ready; an intent without a known
        // command is dropped without any log.
        PushClient.getInstance().initialize(context);
        PushCommand command = HandlerFactory.createCommand(intent);
        if (command != null) {
            // run is called directly, so any work the handler does not move elsewhere happens on
            // the main thread, where onReceive is called.
            HandlerFactory.create(command, this).run();
        }
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        // Returning false leaves showing the notification to the SDK.
        return false;
    }

    @Override
    public boolean isAllowNet(Context context) {
        // Lets notification pictures be fetched by default.
        return true;
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        LogUtil.logToApp(context, XorStringDecoder.decodeString("").intern() + message.getMessage());
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        LogUtil.logToApp(context, XorStringDecoder.decodeString("").intern() + message.getSkipContent());
    }

    @Override
    public void onSetTags(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        LogUtil.logToApp(context, XorStringDecoder.decodeString("").intern() + code + tags + aliases);
    }

    @Override
    public void onDelTags(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        LogUtil.logToApp(context, XorStringDecoder.decodeString("").intern() + code + tags + aliases);
    }
}
