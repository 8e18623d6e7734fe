package com.igexin.push.config;

import com.igexin.push.task.PushTask;

/** Stores the poll interval the app set. */
public final class ConfigUpdateTask4 extends PushTask {
    private final ConfigManager manager;

    public ConfigUpdateTask4(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        manager.save("pollInterval", PushSwitches.pollInterval);
    }
}
