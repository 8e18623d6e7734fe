/*
 * Routes an incoming push command to the client app that should receive it. Commands are rejected
 * when the context or the command is missing. Otherwise the stored client info is looked up, and a
 * few command types act before forwarding: type 2009 syncs debug logging from the config manager
 * and may start two helper tasks, 2011 sets debug from a switch code, and 2002 to 2005 stop early
 * with a result code when the client is missing or disabled, or the command carries an error.
 * Anything that passes these checks goes to the client's package through PushSender, and a
 * disabled client gets a heartbeat in place of the original command.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.BaseCommand;
import com.vivo.push.command.HeartbeatCommand;
import com.vivo.push.command.SwitchCommand;
import com.vivo.push.model.PushClientInfo;
import com.vivo.push.dispatch.PushSender;
import com.vivo.push.util.ClientInfoUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.ResultUtil;
import com.vivo.push.util.TaskHelper;

final class ClientCommandHandler extends BaseCommandHandler {
    public ClientCommandHandler(PushCommand pushCommand) {
		super(pushCommand);
	}

	@Override
    public final void handle(PushCommand pushCommand) {
        PushClientInfo clientInfo;
        // str is the log prefix shared by the three drop messages below, and tag is the log tag
        // used throughout.
        String str = XorStringDecoder.decodeString("").intern();
        String tag = XorStringDecoder.decodeString("").intern();
        // Both guards return before clientInfo is read, so the switch below can rely on a non-null
        // context and command.
        if (context == null) {
            LogUtil.log(tag, new StringBuilder(str).append(pushCommand).append(XorStringDecoder.decodeString("")
                    .intern()).toString());
            return;
        } else if (pushCommand == null) {
            LogUtil.log(tag, XorStringDecoder.decodeString("").intern());
            return;
        } else {
            clientInfo = ClientInfoUtil.getClientInfo(this.context);
        }
        // Types not listed go straight to the shared forwarding path below; only the listed cases
        // can return early.
        switch (pushCommand.getType()) {
            case 2009:
                LogUtil.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
                // The helper tasks run only when debug is on after the sync; then, if push is off,
                // the stored push state is cleared.
                if (LogUtil.isDebug()) {
                    PushClient.getInstance().onDebugEnabled();
                    TaskHelper taskHelper = new TaskHelper();
                    taskHelper.init(this.context, XorStringDecoder.decodeString("").intern());
                    taskHelper.execute();
                    TaskHelper taskHelper2 = new TaskHelper();
                    taskHelper2.init(this.context, XorStringDecoder.decodeString("").intern());
                    taskHelper2.execute();
                    if (!PushClient.getInstance().isPushEnabled()) {
                        ClientConfigManagerImpl.getInstance(this.context).clearPush();
                        break;
                    }
                }
                break;
            case 2011:
                // The cast requires a type 2011 command to be a SwitchCommand, otherwise a
                // ClassCastException is thrown.
                LogUtil.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug(((SwitchCommand) pushCommand).getCode()));
                break;
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                // The caller is told about a failure through the command's token: 1005 when client
                // info is missing or disabled, otherwise ResultUtil's code, so a command mapping
                // to 0 goes on to forwarding while any nonzero code is reported and the command is
                // dropped.
                if (clientInfo == null || clientInfo.isDisabled()) {
                    PushClient.getInstance().notifyResult(((BaseCommand) pushCommand).getToken(), 1005);
                    return;
                } else {
                    int errorCode = ResultUtil.getErrorCode((BaseCommand) pushCommand);
                    if (errorCode != 0) {
                        PushClient.getInstance().notifyResult(((BaseCommand) pushCommand).getToken(), errorCode);
                        return;
                    }
                    break;
                }
        }
        // Only other command types reach this with no client info; they are logged and dropped
        // instead of forwarded.
        if (clientInfo == null) {
            LogUtil.log(tag, new StringBuilder(str).append(pushCommand)
                    .append(XorStringDecoder.decodeString("").intern()).toString());
            return;
        }
        String packageName = clientInfo.getPackageName();
        if (clientInfo.isDisabled()) {
            try {
                // Failures here are caught, including a command that is not a BaseCommand, so the
                // heartbeat below is still sent.
                PushClient.getInstance().notifyResult(((BaseCommand) pushCommand).getToken(), 1004);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The receiver still gets a message, but not the original command's payload.
            pushCommand = new HeartbeatCommand();
            LogUtil.log(tag, new StringBuilder(str).append(pushCommand)
                    .append(XorStringDecoder.decodeString("").intern()).toString());
        }
        PushSender.sendToReceiver(this.context, packageName, pushCommand);
    }



}
