/*
 * Every timer registers itself with the hub when built and first wakes delay ms later. Before each
 * run, a timer that is periodic or recurring and not cancelled marks itself suspended and moves
 * its wake time one period ahead, which keeps it on the scheduler. schedule and terminate set
 * those same flags from outside.
 */
package com.igexin.push.timer;

import com.igexin.base.core.task.DelayedTask;

import java.util.concurrent.TimeUnit;

/**
 * A task that runs when its time comes and, while periodic, recurring or rescheduled from its run, stays on the
 * scheduler for its next time.
 */
public abstract class BaseTimer extends DelayedTask {
    private final long period;
    public boolean periodic;
    public boolean recurring;

    public BaseTimer(long delay, byte priority) {
        super(0);
        // The constructor's delay also serves as the repeat period.
        this.period = delay;
        setPriority(priority);
        this.wakeTime = System.currentTimeMillis() + delay;
        TimerHub.getInstance().timers.add(this);
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        this.suspended = (periodic || recurring) && !cancelled;
        if (this.suspended) {
            this.wakeTime = System.currentTimeMillis() + period;
        }
    }

    @Override
    public void execute() {
        run();
    }

    public void run() {
    }

    @Override
    public void onFinish() {
    }

    public final void schedule(long delay, TimeUnit unit) {
        this.cancelled = false;
        this.suspended = true;
        // Sets the wake time itself when there is no scheduler or waitFor returns 0; for example,
        // a 5 s delay puts wakeTime at now + 5000.
        if (scheduler == null || waitFor(delay, unit) == 0) {
            this.wakeTime = System.currentTimeMillis() + unit.toMillis(delay);
        }
    }

    public final void reschedule(long delay, TimeUnit unit) {
        schedule(delay, unit);
    }

    /** Ends the timer: it leaves the scheduler's queue and does not come back after a run. */
    public final void terminate() {
        this.cancelled = true;
        this.suspended = false;
        if (scheduler != null) {
            // Without a scheduler, only the flags change.
            scheduler.taskQueue.remove(this);
        }
    }

    public int getTimerId() {
        return 0;
    }

    public int getVersion() {
        return 0;
    }

    public void onStop() {
    }

    public void onResume() {
    }
}
