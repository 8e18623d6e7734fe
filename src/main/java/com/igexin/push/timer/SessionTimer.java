/*
 * Runs a periodic session check whose period comes from PushStateManager.getInterval. Each run
 * stamps PushConfig.lastSessionCheckTime. When connected, it sends a register request through
 * PushCommandDispatcher; otherwise it only reschedules itself. onResume reschedules unless the
 * timer has been cancelled.
 */
package com.igexin.push.timer;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateManager;

import java.util.concurrent.TimeUnit;

public final class SessionTimer extends BaseTimer {
    public static final int TIMER_ID = -2147483642;

    private static SessionTimer instance;

    public SessionTimer() {
        // The initial period is read once here; scheduleNext reads the interval again, so later
        // interval changes take effect at the next rescheduling.
        super(PushStateManager.getInstance().getInterval(), (byte) 0);
        periodic = true;
    }

    public static SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    @Override
    public final int getTimerId() {
        return TIMER_ID;
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A cancelled timer is not rescheduled when resumed.
        if (!cancelled) {
            scheduleNext();
        }
    }

    @Override
    public final void execute() {
        PushCommandDispatcher.getInstance().initAssistPush();
        // Recorded before the branch, so both the connected and disconnected paths update the
        // timestamp.
        PushConfig.lastSessionCheckTime = System.currentTimeMillis();
        if (PushConfig.connected) {
            System.currentTimeMillis();
            DebugLog.log(XorStringDecoder.decodeString("").intern(), new Object[0]);
            // This branch sends the register request and does not call scheduleNext.
            PushCommandDispatcher.getInstance().sendRegisterRequest();
        } else {
            DebugLog.log(XorStringDecoder.decodeString("").intern(), new Object[0]);
            scheduleNext();
        }
    }

    public final void scheduleNext() {
        schedule(PushStateManager.getInstance().getInterval(), TimeUnit.MILLISECONDS);
    }
}
