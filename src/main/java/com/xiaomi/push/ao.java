package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.stats.sender.EventDispatcher;

/** The periodic perf job: the pending perf events go into the cache files, and the cache files out. */
public class ao extends k.a {
    private final Context context;

    public ao(Context context) {
        this.context = context;
    }

    @Override
    public String a() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public void run() {
        final EventDispatcher dispatcher = EventDispatcher.getInstance(context);
        EventDispatcher.getExecutor(dispatcher).execute(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.triggerPerfUpload(dispatcher);
                dispatcher.perfUploader.loadAndUpload();
                at.a(context).a(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(),
                        System.currentTimeMillis());
            }
        });
    }
}
