package com.huawei.hms.framework.network.grs.report;

import java.util.concurrent.Future;

/**
 * A request under way, so that a second request with the same parameters waits for it.
 */
public class b {
    private final Future future;

    public b(Future future) {
        this.future = future;
    }

    public Future a() {
        return future;
    }

    public boolean b() {
        return !future.isDone();
    }
}
