/*
 * Copies the poll interval from PushSwitches into SdkConfig, converted to milliseconds.
 */
package com.igexin.push.config;

import com.igexin.push.task.PushTask;

/** The app set the poll interval (seconds): the poll timer takes it when it is made. */
public final class PollIntervalTask extends PushTask {
    public PollIntervalTask(ConfigManager manager) {
    }

    @Override
    public void execute() {
        // The long factor keeps the product from overflowing int: 30 seconds gives 30000, and
        // 3000000 seconds gives 3000000000.
        SdkConfig.pollingInterval = PushSwitches.pollInterval * 1000L;
    }
}
