/*
 * Implementations receive the lookup info, the answer, a context and the report info in one call,
 * which is enough to store the answer for that lookup.
 */
package com.huawei.hms.framework.network.grs.a;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.EngineResponse;

/**
 * Told of the first successful answer of a GRS request, to keep it.
 */
public interface SuccessResponseListener {
    void onSuccessResponse(GrsBaseInfo grsBaseInfo, EngineResponse response, Context context, com.huawei.hms.framework.network.grs.c.b.EngineReportInfo reportInfo);
}
