/*
 * Completes SDK start-up when an init packet reports result 1. It logs the event, appends the app
 * id to the messenger buffer, marks PushConfig as initialized and flushes the core packet sender.
 * Packets of other types, or with any other result value, are left alone.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.logging.userlog.MessengerBuffer;
import com.igexin.push.config.ConfigConstants;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.command.CommandBase;
import com.igexin.push.protocol.packet.InitPacket;

public final class SdkStartHandler extends CommandBase {
    private static final String TAG = ConfigConstants.LOG_TAG + XorStringDecoder._se_v1("").intern();

    @Override
    public final boolean handle(Object taskObject) {
        if (taskObject instanceof InitPacket && ((InitPacket) taskObject).result == 0x1) {
            StringBuilder message = new StringBuilder();
            message.append(TAG);
            message.append(XorStringDecoder._se_v1("").intern());
            DebugLog.log(message.toString());
            MessengerBuffer.getInstance().append(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.appId).toString());
            // The initialized flag is set before the sender is flushed, so the flag is already in
            // place when the flush runs; moving it after the flush would change the state the
            // flush sees.
            PushConfig.initialized = true;
            PushCore.Instance.get().packetSender.flush();
        }
        return true;
    }

    @Override
    public final void init() {
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final boolean isAsync() {
        return false;
    }
}
