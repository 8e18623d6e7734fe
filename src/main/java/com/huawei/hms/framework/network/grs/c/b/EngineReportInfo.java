/*
 * Supplies the context and base info that the request engine reads in its constructor and hands to
 * its success listener.
 */
package com.huawei.hms.framework.network.grs.c.b;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.report.ReportInfo;

/**
 * The request engine's name for {@link ReportInfo}.
 */
public interface EngineReportInfo {
    Context getContext();

    GrsBaseInfo getBaseInfo();
}
