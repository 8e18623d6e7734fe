/*
 * Passes the engine's responses, elapsed time, report array and context on to
 * GrsReportHelper.submitReport unchanged.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;

import com.huawei.hms.framework.network.grs.query.GrsReportHelper;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The request engine's name for {@link GrsReportHelper#submitReport}.
 */
public class ReportSubmitter {
    @SuppressWarnings("unchecked")
    public static void submit(ArrayList<EngineResponse> responses, long requestInterval, JSONArray reportArray, Context context) {
        // The raw ArrayList cast drops the element type for the call, and the annotation silences
        // the resulting unchecked warning.
        GrsReportHelper.submitReport((ArrayList) responses, requestInterval, reportArray, context);
    }
}
