/*
 * Decides when a packet that is waiting for a reply has timed out, using the send time and timeout
 * stored on its task, and logs a line when it times out.
 */
package com.igexin.push.protocol;

import com.igexin.base.core.scheduler.api.TaskCallback;
import com.igexin.base.core.task.DelayedTask;
import com.igexin.logging.DebugLog;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.concurrent.TimeUnit;

/**
 * The owner of a packet sent for a reply: the packet waits from its send time ({@code ownerId}) for its timeout
 * ({@code timeStamp}, in seconds).
 */
public final class ResponseCallback implements TaskCallback {
    @Override
    public boolean isTimedOut(long now, DelayedTask task) {
        // A remaining time of zero counts as timed out, so a task is due exactly at its deadline.
        return remainingTime(now, task) <= 0;
    }

    @Override
    public long remainingTime(long now, DelayedTask task) {
        // The deadline is the send time plus the timeout in seconds. For example, a packet sent at
        // 10000 ms with a 5 s timeout has 1000 ms left at now = 14000.
        return task.ownerId + TimeUnit.SECONDS.toMillis(task.timeStamp) - now;
    }

    @Override
    public void onTimeout() {
        DebugLog.log(XorStringDecoder.decodeString("").intern());
    }
}
