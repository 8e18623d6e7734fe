/*
 * Reschedules the session timer so that the new heartbeat interval applies; the ConfigManager
 * argument is not kept.
 */
package com.igexin.push.config;

import com.igexin.push.task.PushTask;
import com.igexin.push.timer.SessionTimer;

/** The app set the heartbeat interval: the session timer takes it from its next run. */
public final class HeartbeatIntervalTask extends PushTask {
    public HeartbeatIntervalTask(ConfigManager manager) {
    }

    @Override
    public void execute() {
        SessionTimer.getInstance().scheduleNext();
    }
}
