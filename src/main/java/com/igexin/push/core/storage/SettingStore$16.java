package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.task.PushTask;

/** Sets the stored device identity, on the scheduler. */
public final class SettingStore$16 extends PushTask {
    private final String identity;

    public SettingStore$16(SettingStore store, String identity) {
        this.identity = identity;
    }

    @Override
    public void execute() {
        PushConfig.storedIdentity = identity;
    }
}
