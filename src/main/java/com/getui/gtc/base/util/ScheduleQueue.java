/*
 * Holds one handler thread, created when the class loads, and posts every task to its looper. Each
 * task is wrapped in a runnable that logs and drops any Throwable.
 */
package com.getui.gtc.base.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.getui.gtc.log.GtcLog;

/** The SDK's one worker thread: tasks run in order, once, after their delay; a failing task does not stop the queue. */
public final class ScheduleQueue {

    /**
     * Loading the class starts the thread, and nothing here quits it, so it runs for the life of
     * the process.
     */
    private static final ScheduleQueue instance = new ScheduleQueue();

    private final Handler handler;

    private ScheduleQueue() {
        HandlerThread thread = new HandlerThread(ScheduleQueue.class.getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ScheduleQueue getInstance() {
        return instance;
    }

    public void addSchedule(Runnable task) {
        addSchedule(task, 0L);
    }

    public void addSchedule(final Runnable task, long delayMillis) {
        // Tasks with equal delay run in posting order, and a negative delay acts as zero. A long
        // task holds up every later one, since one thread runs them all.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null task throws NullPointerException here, which is logged like any other
                    // failure.
                    task.run();
                } catch (Throwable e) {
                    GtcLog.warn(e);
                }
            }
        }, delayMillis);
    }
}
