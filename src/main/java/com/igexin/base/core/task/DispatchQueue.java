/*
 * Lock-free queue with a pause flag. add always queues the item, but poll returns null while the
 * queue is paused, so items wait until resume. isEmpty ignores the flag, so a paused queue can
 * report that it is not empty while poll still returns null.
 */
package com.igexin.base.core.task;

import com.igexin.base.core.scheduler.api.Schedulable;

import java.util.concurrent.ConcurrentLinkedQueue;

/** The scheduler's queue of items for its jobs; while paused, items wait. */
public final class DispatchQueue {
    private final ConcurrentLinkedQueue<Schedulable> items = new ConcurrentLinkedQueue<>();
    private volatile boolean paused;

    public void add(Schedulable item) {
        items.add(item);
    }

    public Schedulable poll() {
        // A null result means either paused or empty, and callers cannot tell which from the
        // return value alone.
        return paused ? null : items.poll();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
