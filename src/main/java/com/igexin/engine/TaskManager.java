/*
 * Scheduler calls the socket tasks need; getInstance returns the AlarmScheduler singleton, which
 * therefore implements this interface.
 */
package com.igexin.engine;

import com.igexin.base.core.task.AlarmScheduler;
import com.igexin.base.core.task.DelayedTask;

/** The scheduler, as the socket tasks use it. */
public interface TaskManager {
    static TaskManager getInstance() {
        return AlarmScheduler.getInstance();
    }

    boolean submit(DelayedTask task, boolean schedule);

    void setAlarm(long when);

    void cancelAlarm();

    boolean execute(DelayedTask task);

    boolean dispatch(Object object);

    void wakeUp();
}
