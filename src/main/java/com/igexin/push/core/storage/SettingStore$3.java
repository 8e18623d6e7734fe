package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.task.PushTask;

/** Keeps the time of the last BI upload, on the scheduler. */
public final class SettingStore$3 extends PushTask {
    private final long time;

    public SettingStore$3(SettingStore store) {
        this.time = PushConfig.lastBiUpdateTime;
    }

    @Override
    public void execute() {
        PushConfig.lastBiUpdateTime = time;
    }
}
