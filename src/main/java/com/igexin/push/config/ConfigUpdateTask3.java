package com.igexin.push.config;

import com.igexin.push.task.PushTask;

/** Stores the heartbeat interval the app set. */
public final class ConfigUpdateTask3 extends PushTask {
    private final ConfigManager manager;

    public ConfigUpdateTask3(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        manager.save("heartbeatInterval", PushSwitches.heartbeatInterval);
    }
}
