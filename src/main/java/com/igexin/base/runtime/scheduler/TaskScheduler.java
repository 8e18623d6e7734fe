/*
 * Hands out the same AlarmScheduler instance as the other scheduler names, forwarding each call to
 * AlarmScheduler.getInstance().
 */
package com.igexin.base.runtime.scheduler;

import com.igexin.base.core.task.AlarmScheduler;

/** The scheduler, under the name the command dispatcher uses. */
public final class TaskScheduler {
    private TaskScheduler() {
    }

    public static AlarmScheduler getInstance() {
        return AlarmScheduler.getInstance();
    }
}
