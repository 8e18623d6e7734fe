/*
 * Resends the stored pending messages when the task is a NotifyPacket and reports it handled; any
 * other task object is turned down with false and nothing is sent.
 */
package com.igexin.push.core.handler;

import com.igexin.push.core.command.CommandBase;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.handler.packet.NotifyPacket;

/** The server's notice (type 5) that it takes uploads: the stored ones that wait are sent again. */
public final class StartupTask extends CommandBase {
    @Override
    public boolean handle(Object task) {
        if (!(task instanceof NotifyPacket)) {
            return false;
        }
        PushCommandDispatcher.resendPendingMessages();
        return true;
    }
}
