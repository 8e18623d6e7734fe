/*
 * Contract of a dispatched item: its priority, a cancel check, a handled-flag setter and the id of
 * the job it targets.
 */
package com.igexin.base.core.scheduler.api;

/** An item the scheduler hands to its jobs: a priority below zero marks a delayed task. */
public interface Schedulable {
    int getPriority();

    boolean isCancelled();

    void setHandled(boolean handled);

    /** The id of the job it is meant for; 0 offers it to every job. */
    long getTargetId();
}
