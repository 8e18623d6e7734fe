/*
 * Default scheduling answers for messages read off the connection: priority 0, never cancelled,
 * target 0, and a handled flag that jobs set.
 */
package com.igexin.schedule.data;

import com.igexin.base.core.scheduler.api.Schedulable;

/** A message read off the connection; the scheduler offers it to every job. */
public class ReceivedMessage implements Schedulable {
    /**
     * Volatile so a write on one thread is seen on others; nothing in this class reads it.
     */
    private volatile boolean handled;

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    @Override
    public long getTargetId() {
        return 0;
    }
}
