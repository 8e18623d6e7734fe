/*
 * Base for schedulable tasks. The final methods prepare, perform and afterPerform fix the order of
 * the hooks, so onRun always runs before execute. finish runs onFinish and then afterRun, and can
 * be overridden. Subclasses must provide execute, onFinish and checkReady, while the other hooks
 * do nothing by default. By default a task is not cancelled, targets id 0 and is synchronous.
 */
package com.igexin.base.core.task;

import com.igexin.base.core.scheduler.api.Schedulable;

/**
 * The run contract the scheduler drives: prepare on the taking thread, perform, then check whether the
 * task is done, then finish.
 */
public abstract class AbstractTimed implements Schedulable {
    /**
     * Volatile so that a value written on one thread is visible on another. It is written only
     * through setHandled.
     */
    private volatile boolean handled;

    public abstract void execute();

    public abstract void onFinish();

    public abstract void checkReady();

    public void release() {
    }

    public void beforeRun() {
    }

    public void onSignal() {
    }

    public void afterRun() {
    }

    public void onRun() {
    }

    public int getTaskId() {
        return 0;
    }

    /** Whether the task runs on the worker pool instead of the scheduler's own thread. */
    public boolean isAsync() {
        return false;
    }

    public final void prepare() {
        beforeRun();
    }

    public final void perform() {
        // Because perform is final, subclasses cannot change this order.
        onRun();
        execute();
    }

    public final void afterPerform() {
        checkReady();
    }

    /**
     * Not final: an override that does not call super skips onFinish and afterRun.
     */
    public void finish() {
        onFinish();
        afterRun();
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public final void setHandled(boolean handled) {
        this.handled = handled;
    }

    @Override
    public long getTargetId() {
        return 0;
    }
}
