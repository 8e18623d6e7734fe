/*
 * Reuses UploadJob's run, which calls send on the dispatcher's executor and stores the run time,
 * but flushes and sends the perf cache instead of the upload cache.
 */
package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stats.sender.EventDispatcher;

/** The periodic perf job: the pending perf events go into the cache files, and the cache files out. */
public class PerfUploadJob extends UploadJob {

    public PerfUploadJob(Context context) {
        super(context);
    }

    @Override
    protected void send(EventDispatcher dispatcher) {
        EventDispatcher.triggerPerfUpload(dispatcher);
        dispatcher.perfUploader.loadAndUpload();
    }
}
