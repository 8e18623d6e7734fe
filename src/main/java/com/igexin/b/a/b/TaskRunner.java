/*
 * Singleton bridge to AlarmScheduler. getInstance copies PushConfig.sessionKey into sessionKey on
 * every call, so the field holds the key as it was at the latest getInstance call, not any change
 * made after it.
 */
package com.igexin.b.a.b;

import com.igexin.base.core.task.AlarmScheduler;
import com.igexin.push.core.PushConfig;

/** The scheduler, as the settings store and the wire codec use it; {@link #sessionKey} is the session's key. */
public final class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();
    public byte[] sessionKey;

    private TaskRunner() {
    }

    public static TaskRunner getInstance() {
        INSTANCE.sessionKey = PushConfig.sessionKey;
        return INSTANCE;
    }

    /** Runs a settings task on the scheduler. */
    public boolean execute(com.igexin.push.a.SettingsWriteTask task, boolean wait, boolean schedule) {
        // Passes both flags through unchanged and returns the scheduler's result.
        return AlarmScheduler.getInstance().execute(task, wait, schedule);
    }

    /** Wakes the scheduler: a frame is going out. */
    public static void wakeUp() {
        AlarmScheduler.getInstance().wakeUp();
    }
}
