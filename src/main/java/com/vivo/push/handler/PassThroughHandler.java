/*
 * Handles a pass-through message command. It always acknowledges the message with a ContentCommand
 * first, then, like NotificationHandler, sends a MapCommand with 1020 when push is disabled or
 * 1021 when a required signature check fails, each carrying the message id and, when non-empty,
 * the package value. When the checks pass and the command carries a message, a PassThroughTask is
 * handed to TaskManager.execute instead of the UI thread. A missing message is only logged, with
 * nothing sent back.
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
import com.vivo.push.command.TransparentMessageCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.LogUtil;

import java.util.HashMap;

final class PassThroughHandler extends BasePushTask {
    public PassThroughHandler(PushCommand command) {
        super(command);
    }

    @Override // com.vivo.push.handler.BasePushTask
    public final void execute(PushCommand command) {
        // The command must be a TransparentMessageCommand; a null command fails at getMsgId just
        // below.
        TransparentMessageCommand transparentMessageCommand = (TransparentMessageCommand) command;
        ContentCommand contentCommand = new ContentCommand(String.valueOf(transparentMessageCommand.getMsgId()));
        // The acknowledgement precedes every check, so rejected messages are still acknowledged.
        PushClient.getInstance().sendCommand(contentCommand);
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        String intern = XorStringDecoder.decodeString("").intern();
        String intern2 = XorStringDecoder.decodeString("").intern();
        String tag = XorStringDecoder.decodeString("").intern();
        if (!isEnablePush) {
            LogUtil.debug(tag, XorStringDecoder.decodeString("").intern() + command + "");
            MapCommand mapCommand = new MapCommand(1020L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(intern2, String.valueOf(transparentMessageCommand.getMsgId()));
            Context context = this.context;
            String packageValue = ContextUtil.getPackageValue(context, context.getPackageName());
            if (!TextUtils.isEmpty(packageValue)) {
                hashMap.put(intern, packageValue);
            }
            mapCommand.setExtras(hashMap);
            PushClient.getInstance().sendCommand(mapCommand);
        } else if (!PushClient.getInstance().shouldVerifySignature() || verifySignature(ContextUtil.getVerifyKey(this.context), transparentMessageCommand.getMessageJson(), transparentMessageCommand.getContent())) {
            UnvarnishedMessage message = transparentMessageCommand.getMessage();
            if (message != null) {
                int targetType = message.getTargetType();
                String tragetContent = message.getTragetContent();
                String intern3 = XorStringDecoder.decodeString("").intern();
                LogUtil.debug(tag, intern3 + targetType + XorStringDecoder.decodeString("").intern() + tragetContent);
                TaskManager.execute(new PassThroughTask(this, message));
                return;
            }
            // No report or MapCommand is sent for a command without a message.
            LogUtil.error(tag, "");
        } else {
            MapCommand mapCommand2 = new MapCommand(1021L);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(intern2, String.valueOf(transparentMessageCommand.getMsgId()));
            Context context2 = this.context;
            String packageValue2 = ContextUtil.getPackageValue(context2, context2.getPackageName());
            if (!TextUtils.isEmpty(packageValue2)) {
                hashMap2.put(intern, packageValue2);
            }
            mapCommand2.setExtras(hashMap2);
            PushClient.getInstance().sendCommand(mapCommand2);
        }
    }
}
