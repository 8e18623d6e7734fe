/*
 * Timeout contract for the owner of a sent task. Given the current time, it says whether the task
 * has timed out and how much time remains, and it receives the timeout notice.
 */
package com.igexin.base.core.task.api;

import com.igexin.base.core.task.DelayedTask;

/** Owner of a sent task that waits for its reply. */
public interface TaskCallback {
    boolean isTimedOut(long now, DelayedTask task);

    long remainingTime(long now, DelayedTask task);

    void onTimeout();
}
