/*
 * Reacts to a heartbeat packet by notifying the connection monitor singleton, writing a debug log
 * line and reporting a HEARTBEAT event to the push state manager. Any other object is ignored.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.command.CommandBase;
import com.igexin.push.protocol.ConnectionMonitor;
import com.igexin.push.protocol.packet.HeartbeatPacket;

public final class HeartbeatHandler extends CommandBase {
    private static final String TAG = "HeartbeatAction";

    @Override
    public final boolean handle(Object taskObject) {
        if (taskObject instanceof HeartbeatPacket) {
            ConnectionMonitor.Holder.getInstance().onHeartbeat();
            Object[] args = new Object[0];
            DebugLog.log(XorStringDecoder._se_v1("").intern(), args);
            PushStateManager.getInstance().onEvent(PushStateManager.ConnectionEvent.HEARTBEAT);
        }
        // Returns true for every input, whether or not it was a heartbeat packet.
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
