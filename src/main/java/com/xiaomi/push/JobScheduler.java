/*
 * The jobs map holds the runnable posted for each id, so a request with a pending id is refused
 * and cancel can find the runnable to remove; every map access is synchronized on the scheduler.
 */
package com.xiaomi.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** The SDK's job scheduler: one job per id at a time, run once or every period, on the main looper. */
public class JobScheduler {
    private static JobScheduler instance;
    /**
     * Jobs run on the main thread, so long work must be handed off, as UploadJob does.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> jobs = new HashMap<>();

    /** A job: a Runnable with an id. */
    public abstract static class Job implements Runnable {
        public abstract String getId();
    }

    public static synchronized JobScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new JobScheduler();
        }
        return instance;
    }

    /** Runs the task once after the delay in seconds, unless a job with its id is waiting. */
    public synchronized void scheduleOnce(Job task, int delay) {
        String id = task.getId();
        if (jobs.containsKey(id)) {
            return;
        }
        Runnable once = new Runnable() {
            @Override
            public void run() {
                synchronized (JobScheduler.this) {
                    // The id is freed before the task runs, so the task may schedule itself again.
                    jobs.remove(id);
                }
                task.run();
            }
        };
        jobs.put(id, once);
        // Seconds become milliseconds in long arithmetic: a delay of 3,000,000 seconds would
        // overflow int.
        handler.postDelayed(once, delay * 1000L);
    }

    /** Runs the job after the delay and then every period, in seconds; false if a job with its id is there. */
    public synchronized boolean schedulePeriodic(Job job, int period, int delay) {
        String id = job.getId();
        if (jobs.containsKey(id)) {
            return false;
        }
        Runnable repeating = new Runnable() {
            @Override
            public void run() {
                // Reposting first keeps the period measured from each start and lets a job that
                // cancels its own id during run remove that repost.
                handler.postDelayed(this, period * 1000L);
                job.run();
            }
        };
        // A periodic id stays in the map until cancel is called.
        jobs.put(id, repeating);
        handler.postDelayed(repeating, delay * 1000L);
        return true;
    }

    public synchronized void cancel(String id) {
        Runnable job = jobs.remove(id);
        if (job != null) {
            handler.removeCallbacks(job);
        }
    }
}
