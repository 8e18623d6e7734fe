package com.igexin.b.a.b;

import com.igexin.base.core.task.AlarmScheduler;
import com.igexin.push.core.PushConfig;

/** The scheduler, as the settings store and the wire codec use it; {@link #f} is the session's key. */
public final class e {
    private static final e INSTANCE = new e();
    public byte[] f;

    private e() {
    }

    public static e a() {
        INSTANCE.f = PushConfig.sessionKey;
        return INSTANCE;
    }

    /** Runs a settings task on the scheduler. */
    public boolean a(com.igexin.push.a.SettingsWriteTask task, boolean wait, boolean schedule) {
        return AlarmScheduler.getInstance().execute(task, wait, schedule);
    }

    /** Wakes the scheduler: a frame is going out. */
    public static void c() {
        AlarmScheduler.getInstance().wakeUp();
    }
}
