/*
 * run is called on the scheduler's main-looper thread and only queues work on the dispatcher's
 * executor; there send flushes and uploads, and the run time is then stored through JobRunTimes.
 */
package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.stats.sender.EventDispatcher;

/** The periodic upload job: the pending events go into the cache files, and the cache files out. */
public class UploadJob extends JobScheduler.Job {
    private final Context context;

    public UploadJob(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        // A fixed id, so JobScheduler holds at most one of these jobs at a time.
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public void run() {
        final EventDispatcher dispatcher = EventDispatcher.getInstance(context);
        EventDispatcher.getExecutor(dispatcher).execute(new Runnable() {
            @Override
            public void run() {
                send(dispatcher);
                // The time is stored only after send returns, so a throwing send leaves the last
                // time unchanged.
                JobRunTimes.getInstance(context).putTime(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(),
                        System.currentTimeMillis());
            }
        });
    }

    protected void send(EventDispatcher dispatcher) {
        // Flushing first puts the just-pending events into the files that loadAndUpload then
        // reads.
        EventDispatcher.triggerUpload(dispatcher);
        dispatcher.uploader.loadAndUpload();
    }
}
