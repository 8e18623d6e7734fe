/*
 * Forwards to the AlarmScheduler singleton, so this name shares one scheduler with the others.
 */
package com.igexin.lib.common.task;

import com.igexin.base.core.task.AlarmScheduler;

/** The scheduler, under the name the address routing uses. */
public final class TaskManager {
    private TaskManager() {
    }

    public static AlarmScheduler getInstance() {
        return AlarmScheduler.getInstance();
    }
}
