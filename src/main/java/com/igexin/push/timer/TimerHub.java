/*
 * Holds every BaseTimer ever built, since their constructors add them. stop calls each timer's
 * onStop hook, then ends the timer. Timers are never removed from the list.
 */
package com.igexin.push.timer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Every timer made; stopping the hub ends them all. */
public final class TimerHub {
    private static final TimerHub INSTANCE = new TimerHub();
    /**
     * Copy-on-write, so a timer built during stop does not break the loop.
     */
    final List<BaseTimer> timers = new CopyOnWriteArrayList<>();

    private TimerHub() {
    }

    public static TimerHub getInstance() {
        return INSTANCE;
    }

    public void stop() {
        for (BaseTimer timer : timers) {
            timer.onStop();
            timer.terminate();
        }
    }
}
