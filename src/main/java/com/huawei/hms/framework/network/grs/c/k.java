package com.huawei.hms.framework.network.grs.c;

import java.util.concurrent.Callable;

/**
 * One request of the manager: runs a new engine for it, then lets the next request with the same parameters go.
 */
public class k implements Callable<f> {
    private final m manager;

    private final com.huawei.hms.framework.network.grs.c.b.c reportInfo;

    private final String serviceName;

    private final com.huawei.hms.framework.network.grs.a.c requestParams;

    public k(m manager, com.huawei.hms.framework.network.grs.c.b.c reportInfo, String serviceName,
        com.huawei.hms.framework.network.grs.a.c requestParams) {
        this.manager = manager;
        this.reportInfo = reportInfo;
        this.serviceName = serviceName;
        this.requestParams = requestParams;
    }

    @Override
    public f call() {
        try {
            return new e(reportInfo, m.b(manager)).a(m.a(manager), serviceName, requestParams);
        } finally {
            manager.a(reportInfo.b().getGrsParasTag(false, true, reportInfo.a()));
        }
    }
}
