/*
 * Forwards to the AlarmScheduler singleton; the private constructor keeps the class from being
 * created.
 */
package com.igexin.lib.core.task;

import com.igexin.base.core.task.AlarmScheduler;

/** The scheduler, under the name the local store and task store use. */
public final class TaskManager {
    private TaskManager() {
    }

    public static AlarmScheduler getInstance() {
        return AlarmScheduler.getInstance();
    }
}
