/*
 * Contract of a scheduler job: it reports its id, and handle returns a boolean for each item
 * offered to it.
 */
package com.igexin.base.core.scheduler.api;

/** A receiver the scheduler offers its dispatched items to, keyed by its id. */
public interface Job {
    Long getId();

    boolean handle(Schedulable task);
}
