/*
 * Static alias that returns the shared AlarmScheduler; it has no state of its own.
 */
package com.igexin.base.core.util;

import com.igexin.base.core.task.AlarmScheduler;

/** The scheduler, under the name the HTTP tasks use. */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static AlarmScheduler getInstance() {
        return AlarmScheduler.getInstance();
    }
}
