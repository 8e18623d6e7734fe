/*
 * Sends the app's upstream messages, each one recorded in the task store first, and stores the
 * silent-period settings in SdkConfig.
 */
package com.igexin.push.core;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.action.TaskRecord;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.protocol.packet.MessagePacket;

/** The app's upstream messages and its silent hours. */
public final class PushSession {
    private PushSession() {
    }

    /** A new command from the app: the session's retry wait starts over. */
    public static void resetSession() {
        PushConfig.sessionRetryTime = 0L;
    }

    /** Sends an upstream message; it is kept for resending until the server acknowledges it. */
    public static void sendWithRetry(String content, String packageName, boolean sync, boolean extra) {
        long now = System.currentTimeMillis();
        // The record is stored before the send, so it stays in the store even if the send fails.
        // The current time is used for both time fields, and the type is 3.
        TaskStore.getInstance().addTask(new TaskRecord(now, content, (byte) 3, now));
        MessagePacket packet = new MessagePacket();
        packet.type = 128;
        // The cast keeps only the low 32 bits of the millisecond clock.
        packet.seqId = (int) now;
        packet.tag = XorStringDecoder.decodeString("").intern();
        packet.body = content;
        packet.clientId = PushConfig.clientId;
        // The target is a fixed prefix followed by the client id; getInstance makes sure the core
        // is initialized.
        int result = PushCore.Instance.getInstance().connectionController.send(
                XorStringDecoder.decodeString("").intern() + PushConfig.clientId, packet, sync);
        // Any non-zero result tells the app through TaskManager.cancelTask.
        if (result != 0) {
            TaskManager.getInstance().cancelTask(packageName, XorStringDecoder.decodeString("").intern());
        }
    }

    /**
     * Stored as given, with no range checks on the hour or the duration.
     */
    public static void setSilentPeriod(int beginHour, int hours) {
        SdkConfig.silentStartHour = beginHour;
        SdkConfig.silentDuration = hours;
    }
}
