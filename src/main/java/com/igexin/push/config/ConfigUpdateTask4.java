package com.igexin.push.config;

import com.igexin.push.task.PushTask;

/** The app set the poll interval (seconds): the poll timer takes it when it is made. */
public final class ConfigUpdateTask4 extends PushTask {
    public ConfigUpdateTask4(ConfigManager manager) {
    }

    @Override
    public void execute() {
        SdkConfig.pollingInterval = PushSwitches.pollInterval * 1000L;
    }
}
