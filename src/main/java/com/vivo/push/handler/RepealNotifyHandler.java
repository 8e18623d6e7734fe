/*
 * Withdraws a notification shown earlier. When PushClient asks for signature checks, the command's
 * timestamp text and content are verified with the context's verify key. On failure a MapCommand
 * of type 1021, carrying the message id and a package name when one is found, is sent back and
 * nothing is withdrawn. Otherwise the notification whose id is the command's timestamp is removed,
 * and a success is reported with code 1031 while a miss is only logged.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.command.LongIdCommand;
import com.vivo.push.command.MapCommand;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.ReportUtil;

import java.util.HashMap;

final class RepealNotifyHandler extends BasePushTask {
    public RepealNotifyHandler(PushCommand pushCommand) {
		super(pushCommand);
	}

	@Override
    public final void handle(PushCommand pushCommand) {
        // The cast requires the incoming command to be a LongIdCommand.
        LongIdCommand longIdCommand = (LongIdCommand) pushCommand;
        boolean verifyEnabled = PushClient.getInstance().shouldVerifySignature();
        String tag = XorStringDecoder.decodeString("").intern();
        // When shouldVerifySignature returns false the check is skipped and the command is acted
        // on unsigned.
        if (verifyEnabled && !verifySignature(ContextUtil.getVerifyKey(context), longIdCommand.getTimestampText(), longIdCommand.getContent())) {
            LogUtil.log(tag, XorStringDecoder.decodeString("").intern());
            MapCommand mapCommand = new MapCommand(1021L);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            String l = String.valueOf(longIdCommand.getMsgId());
            hashMap.put(XorStringDecoder.decodeString("").intern(), l);
            // The package extra is looked up under the context's own package name; a null or empty
            // result leaves that key out of the extras.
            String packageName = ContextUtil.getPackageExtra(this.context, context.getPackageName());
            if (!TextUtils.isEmpty(packageName)) {
            	hashMap.put(XorStringDecoder.decodeString("").intern(), packageName);
            }
            mapCommand.setExtras(hashMap);
            PushClient.getInstance().sendCommand(mapCommand);
            return;
        }
        // The timestamp serves as the notification id; del is true only when a matching
        // notification was actually removed.
        boolean del = NotifyAdapterUtil.repealNotifyById(this.context, longIdCommand.getTimestamp());
        LogUtil.log(tag, new StringBuilder(
                XorStringDecoder.decodeString("").intern())
                .append(longIdCommand.getTimestamp())
                .append(XorStringDecoder.decodeString("").intern())
                .append(del).toString());
        if (del) {
        	LogUtil.logClientInfo(this.context, new StringBuilder(XorStringDecoder.decodeString("").intern()).append(longIdCommand.getTimestamp()).toString());
            // Only a successful withdrawal is reported upstream, keyed by the same timestamp.
            ReportUtil.report(this.context, longIdCommand.getTimestamp(), 1031L);
        } else {
            LogUtil.log(tag, new StringBuilder(
                    XorStringDecoder.decodeString("").intern())
                    .append(longIdCommand.getTimestamp()).toString());
            LogUtil.logClientError(this.context, new StringBuilder(
                    XorStringDecoder.decodeString("").intern())
                   .append(longIdCommand.getTimestamp()).toString());
        }
    }
}
