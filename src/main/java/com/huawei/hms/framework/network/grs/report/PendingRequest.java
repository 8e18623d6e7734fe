/*
 * Wraps a Future. isPending turns false once the future finishes, fails or is cancelled, since
 * Future.isDone is true in all three cases.
 */
package com.huawei.hms.framework.network.grs.report;

import java.util.concurrent.Future;

/**
 * A request under way, so that a second request with the same parameters waits for it.
 */
public class PendingRequest {
    private final Future future;

    public PendingRequest(Future future) {
        this.future = future;
    }

    public Future getFuture() {
        return future;
    }

    public boolean isPending() {
        return !future.isDone();
    }
}
