/*
 * Runs on the manager's executor. call builds a new GrsRequestEngine with the manager's success
 * listener and queries through the manager's executor. It then removes the pending entry under the
 * key that request used, so the next request with equal parameters starts a fresh run.
 */
package com.huawei.hms.framework.network.grs.c;

import java.util.concurrent.Callable;

/**
 * One request of the manager: runs a new engine for it, then lets the next request with the same parameters go.
 */
public class EngineRequestTask implements Callable<EngineResponse> {
    private final GrsRequestController manager;

    private final com.huawei.hms.framework.network.grs.c.b.EngineReportInfo reportInfo;

    private final String serviceName;

    private final com.huawei.hms.framework.network.grs.a.RequestPreferences requestParams;

    public EngineRequestTask(GrsRequestController manager, com.huawei.hms.framework.network.grs.c.b.EngineReportInfo reportInfo, String serviceName,
        com.huawei.hms.framework.network.grs.a.RequestPreferences requestParams) {
        this.manager = manager;
        this.reportInfo = reportInfo;
        this.serviceName = serviceName;
        this.requestParams = requestParams;
    }

    @Override
    public EngineResponse call() {
        try {
            return new GrsRequestEngine(reportInfo, GrsRequestController.getResponseListener(manager)).query(GrsRequestController.getExecutor(manager), serviceName, requestParams);
        } finally {
            // Being in finally clears the entry even when the query throws. The key is built with
            // the same false, true arguments as in GrsRequestController.request, and must stay
            // equal to that key, or the entry would never be removed.
            manager.removePendingRequest(reportInfo.getBaseInfo().getGrsParasTag(false, true, reportInfo.getContext()));
        }
    }
}
