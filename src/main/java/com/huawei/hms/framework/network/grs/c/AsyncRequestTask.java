/*
 * Runs one request on a worker thread. run calls the manager's blocking request, then passes
 * whatever it returns, null included, to notifyCallback, which chooses between onNoResponse and
 * onResponse. All inputs are fixed at construction.
 */
package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.GrsRequestCallback;

/**
 * An asynchronous request of the manager: runs it as a synchronous one and hands the answer to the callback.
 */
public class AsyncRequestTask implements Runnable {
    private final GrsRequestController manager;

    private final com.huawei.hms.framework.network.grs.c.b.EngineReportInfo reportInfo;

    private final String serviceName;

    private final com.huawei.hms.framework.network.grs.a.RequestPreferences requestParams;

    private final GrsRequestCallback callback;

    public AsyncRequestTask(GrsRequestController manager, com.huawei.hms.framework.network.grs.c.b.EngineReportInfo reportInfo, String serviceName,
        com.huawei.hms.framework.network.grs.a.RequestPreferences requestParams, GrsRequestCallback callback) {
        this.manager = manager;
        this.reportInfo = reportInfo;
        this.serviceName = serviceName;
        this.requestParams = requestParams;
        this.callback = callback;
    }

    @Override
    public void run() {
        // request blocks until it has a result or a failure, so the callback runs on this worker
        // thread, not on the thread that called requestAsync.
        GrsRequestController.notifyCallback(manager, manager.request(reportInfo, serviceName, requestParams), callback);
    }
}
