/*
 * Static alias that returns the shared AlarmScheduler, so callers using this name reach the same
 * scheduler.
 */
package com.igexin.base.common.task;

import com.igexin.base.core.task.AlarmScheduler;

/** The scheduler, under the name the timers use. */
public final class TaskManager {
    private TaskManager() {
    }

    public static AlarmScheduler getInstance() {
        return AlarmScheduler.getInstance();
    }
}
