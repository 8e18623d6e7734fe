/*
 * Adapts the scheduler's Job interface to start, event and stop callbacks, passing each scheduled
 * item straight to onEvent.
 */
package com.igexin.push.control;

import com.igexin.base.core.scheduler.api.Job;
import com.igexin.base.core.scheduler.api.Schedulable;

/** A job of the scheduler that takes each item read off the connection as an event. */
public interface PushEventListener extends Job {
    void onStart();

    boolean onEvent(Object event);

    void onStop();

    @Override
    default Long getId() {
        // Derived from the class name's hash, so every instance of one listener class reports the
        // same id.
        return (long) getClass().getName().hashCode();
    }

    @Override
    default boolean handle(Schedulable task) {
        // The scheduled item itself is the event, and the return value of onEvent is passed
        // through.
        return onEvent(task);
    }
}
