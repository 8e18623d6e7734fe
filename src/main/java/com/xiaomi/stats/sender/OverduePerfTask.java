package com.xiaomi.stats.sender;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

/** Runs the periodic job once now: its last run is older than its period. */
final class OverduePerfTask extends k.a {
    private final EventDispatcher dispatcher;
    private final ao job;

    OverduePerfTask(EventDispatcher dispatcher, ao job) {
        this.dispatcher = dispatcher;
        this.job = job;
    }

    @Override
    public String a() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public void run() {
        EventDispatcher.getExecutor(dispatcher).execute(job);
    }
}
