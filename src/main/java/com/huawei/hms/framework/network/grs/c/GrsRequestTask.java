/*
 * Wraps the base request task as a Callable for the engine's executor, building either a GET or a
 * POST task from the same URL, index, callback, context, service name and base info.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.query.BaseRequestTask;
import com.huawei.hms.framework.network.grs.query.GetRequestTask;
import com.huawei.hms.framework.network.grs.query.PostRequestTask;

import java.util.concurrent.Callable;

/**
 * The request engine's name for {@link BaseRequestTask}.
 */
public class GrsRequestTask extends BaseRequestTask {
    public GrsRequestTask(String url, int index, GrsResponseCallback callback, Context context, String serviceName, GrsBaseInfo grsBaseInfo,
        com.huawei.hms.framework.network.grs.a.RequestPreferences requestParams) {
        super(url, index, callback, context, serviceName, grsBaseInfo, requestParams);
    }

    /** The request to run: a POST of the services kept in the request's store, a GET when it has none. */
    public Callable<EngineResponse> createRequest() {
        // With no preferences store the request goes out as a GET. The method reference builds the
        // task now and runs call only when the executor invokes it.
        if (getPreferencesStore() == null) {
            return new GetRequestTask(getUrl(), getIndex(), getCallback(), getContext(), getServiceName(),
                getGrsBaseInfo())::call;
        }
        return new PostRequestTask(getUrl(), getIndex(), getCallback(), getContext(), getServiceName(),
            getGrsBaseInfo(), getPreferencesStore())::call;
    }
}
