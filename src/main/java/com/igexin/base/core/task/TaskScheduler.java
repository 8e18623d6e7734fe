/*
 * Static alias that returns the shared AlarmScheduler singleton; it holds no state of its own.
 */
package com.igexin.base.core.task;

import com.igexin.base.core.task.AlarmScheduler;

/** The scheduler, under the name the server config handler uses. */
public final class TaskScheduler {
    private TaskScheduler() {
    }

    public static AlarmScheduler getInstance() {
        return AlarmScheduler.getInstance();
    }
}
