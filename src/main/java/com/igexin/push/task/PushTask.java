/*
 * Gives scheduler tasks a zero constructor argument and an empty finish hook, so subclasses supply
 * only execute.
 */
package com.igexin.push.task;

import com.igexin.base.core.task.DelayedTask;

/** A one-shot task for the scheduler: its work is {@link #execute()}. */
public abstract class PushTask extends DelayedTask {
    public PushTask() {
        super(0);
    }

    @Override
    public void onFinish() {
    }
}
