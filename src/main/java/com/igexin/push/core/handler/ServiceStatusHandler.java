/*
 * Handles a status packet by logging its status code. Only when that code is 0 does it log again
 * and call ConnectionManager.handleStatusOk. Every input, including objects that are not status
 * packets, returns true.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.command.CommandBase;
import com.igexin.push.protocol.packet.StatusPacket;

public final class ServiceStatusHandler extends CommandBase {
    private static final String TAG = "";

    @Override
    public final boolean handle(Object taskObject) {
        if (taskObject instanceof StatusPacket) {
            boolean statusOk = false;
            StatusPacket statusPacket = (StatusPacket) taskObject;
            // Status 0 is the only value treated as OK; for example, status 3 is logged but
            // triggers nothing further.
            if (statusPacket.status == 0x0)
                statusOk = true;
            StringBuilder message = new StringBuilder(XorStringDecoder._se_v1("").intern());
            message.append(statusPacket.status);
            DebugLog.log(message.toString());
            if (statusOk) {
                Object[] args = new Object[0];
                DebugLog.log(XorStringDecoder._se_v1("").intern(), args);
                // The returned instance is discarded; handleStatusOk is static and is called
                // through the class.
                ConnectionManager.getInstance();
                ConnectionManager.handleStatusOk();
            }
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
