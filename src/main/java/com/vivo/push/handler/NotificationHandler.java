/*
 * Decides whether an incoming notification command is shown. execute runs a chain of gates; each
 * failing gate sends a MapCommand through PushClient with a status code (2101 package not
 * supported, 1020 push disabled, 1021 signature check failed), whose extras hold the message id
 * and, when non-empty, the package value, and then stops. The message is acknowledged with a
 * ContentCommand only after the package check passes. When every gate passes and the command
 * carries an item, a NotificationTask is posted to the UI thread; a missing item is logged and
 * reported as 1027. BitmapCallback is the contract NotificationCallback fulfils for the image
 * download.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.TaskManager;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.ContentCommand;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.ModelUtil;
import com.vivo.push.util.ReportUtil;

import java.util.HashMap;

public final class NotificationHandler extends BasePushTask {
    public NotificationHandler(PushCommand command) {
        super(command);
    }

    @Override // com.vivo.push.handler.BasePushTask
    public final void execute(PushCommand command) {
        String tag = XorStringDecoder.decodeString("").intern();
        // A null command is logged and dropped without any report or acknowledgement.
        if (command == null) {
            LogUtil.error(tag, "");
            return;
        }
        // Read before the package check but only consulted after the acknowledgement is sent.
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        // The command must be a NotificationItemCommand; any other type throws ClassCastException
        // here.
        NotificationItemCommand notificationItemCommand = (NotificationItemCommand) command;
        Context context = this.context;
        boolean supported = ModelUtil.isPackageSupported(context, context.getPackageName());
        String intern = XorStringDecoder.decodeString("").intern();
        String intern2 = XorStringDecoder.decodeString("").intern();
        // Unsupported packages are rejected before the acknowledgement, so code 2101 is the only
        // rejection that is not preceded by a ContentCommand.
        if (!supported) {
            MapCommand mapCommand = new MapCommand(2101L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(intern2, String.valueOf(notificationItemCommand.getMsgId()));
            Context context1 = this.context;
            String packageValue = ContextUtil.getPackageValue(context1, context1.getPackageName());
            if (!TextUtils.isEmpty(packageValue)) {
                hashMap.put(intern, packageValue);
            }
            mapCommand.setExtras(hashMap);
            PushClient.getInstance().sendCommand(mapCommand);
            return;
        }
        // Sent before the enable and signature gates, so a message rejected with 1020 or 1021 has
        // still been acknowledged.
        ContentCommand contentCommand = new ContentCommand(String.valueOf(notificationItemCommand.getMsgId()));
        PushClient.getInstance().sendCommand(contentCommand);
        String intern3 = XorStringDecoder.decodeString("").intern();
        LogUtil.debug(tag, intern3 + this.context.getPackageName() + XorStringDecoder.decodeString("").intern() + isEnablePush);
        if (!isEnablePush) {
            MapCommand mapCommand2 = new MapCommand(1020L);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(intern2, String.valueOf(notificationItemCommand.getMsgId()));
            Context context2 = this.context;
            String packageValue2 = ContextUtil.getPackageValue(context2, context2.getPackageName());
            if (!TextUtils.isEmpty(packageValue2)) {
                hashMap2.put(intern, packageValue2);
            }
            mapCommand2.setExtras(hashMap2);
            PushClient.getInstance().sendCommand(mapCommand2);
            return;
        }
        // Verification runs only when the client requires it, and checks the command's JSON and
        // content against the key read from the context.
        if (PushClient.getInstance().shouldVerifySignature() && !verifySignature(ContextUtil.getVerifyKey(this.context), notificationItemCommand.getJson(), notificationItemCommand.getContent())) {
            MapCommand mapCommand3 = new MapCommand(1021L);
            HashMap<String, String> hashMap3 = new HashMap<>();
            hashMap3.put(intern2, String.valueOf(notificationItemCommand.getMsgId()));
            Context context3 = this.context;
            String packageValue3 = ContextUtil.getPackageValue(context3, context3.getPackageName());
            if (!TextUtils.isEmpty(packageValue3)) {
                hashMap3.put(intern, packageValue3);
            }
            mapCommand3.setExtras(hashMap3);
            PushClient.getInstance().sendCommand(mapCommand3);
            return;
        }
        InsideNotificationItem item = notificationItemCommand.getItem();
        if (item != null) {
            int targetType = item.getTargetType();
            String tragetContent = item.getTragetContent();
            String intern7 = XorStringDecoder.decodeString("").intern();
            LogUtil.debug(tag, intern7 + targetType + XorStringDecoder.decodeString("").intern() + tragetContent);
            // NotificationTask starts an AsyncTask, whose execute is meant to be called from the
            // main thread, so it is posted there instead of run here.
            TaskManager.runOnUiThread(new NotificationTask(this, item, notificationItemCommand));
            return;
        }
        // A command without an item is reported through reportMessage with code 1027 rather than
        // by a MapCommand.
        LogUtil.error(tag, XorStringDecoder.decodeString("").intern());
        LogUtil.infoWithContext(this.context, XorStringDecoder.decodeString("").intern() + notificationItemCommand.getMsgId());
        ReportUtil.reportMessage(this.context, notificationItemCommand.getMsgId(), 1027L);
    }

    /**
     * Completion hooks for the image download; exactly one of the two is expected per download.
     */
    public interface BitmapCallback {
        void onSuccess();

        void onFailure();
    }
}
