/*
 * Turns GrsResponse results into analytics data. buildReportMap flattens one response into an
 * ordered map. For a failure it holds an exception-derived code, the exception's class name and an
 * anonymized message; otherwise it holds the HTTP status code and description. The URL host, the
 * start and end times and the index follow in both cases. submitReport hands a list of responses
 * to an EventReportTask on the HianalyticsHelper report executor, but only when reporting is
 * enabled for the context.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class GrsReportHelper {
    /**
     * Public entry point for a single response. All the work happens in buildReportMap.
     */
    public static LinkedHashMap getReportMap(GrsResponse grsResponse) {
        return buildReportMap(grsResponse);
    }

    public static void submitReport(ArrayList<GrsResponse> list, long timestamp, JSONArray jsonArray, Context context) {
        // A null context, a null list or an empty list submits nothing.
        if (context == null || list == null || list.size() <= 0) {
            return;
        }
        // The report runs on the shared executor, so this method returns before the event is built
        // or sent.
        if (HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            HianalyticsHelper.getInstance().getReportExecutor().submit(new EventReportTask(timestamp, context, list, jsonArray));
        }
    }

    private static LinkedHashMap<String, String> buildReportMap(GrsResponse grsResponse) {
        Exception exception = grsResponse.getErrorException();
        String nameKey = XorStringDecoder._se_v1("").intern();
        String codeKey = XorStringDecoder._se_v1("").intern();
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();
        if (exception != null) {
            // An error response puts an exception-derived code under the same key an HTTP status
            // would use, so both cases share one schema.
            linkedHashMapPack.put(codeKey, ExceptionCode.getErrorCodeFromException(exception));
            linkedHashMapPack.put(nameKey, exception.getClass().getSimpleName());
            linkedHashMapPack.put(XorStringDecoder._se_v1("").intern(), StringUtils.anonymizeMessage(exception.getMessage()));
        } else {
            linkedHashMapPack.put(codeKey, grsResponse.getStatusCode());
            linkedHashMapPack.put(nameKey, grsResponse.getStatusDescription());
        }
        String hostKey = XorStringDecoder._se_v1("").intern();
        // A URL that cannot be parsed is logged and its host entry is left out. The remaining
        // fields are still added.
        try {
            linkedHashMapPack.put(hostKey, new URL(grsResponse.getUrl()).getHost());
        } catch (MalformedURLException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
        }
        // Both times are wall-clock milliseconds stamped by the request task, so their difference
        // is the wall time of the request; for example, 1000 and 1250 give 250 ms.
        long startTime = grsResponse.getStartTime();
        linkedHashMapPack.put(XorStringDecoder._se_v1("").intern(), startTime);
        long endTime = grsResponse.getEndTime();
        linkedHashMapPack.put(XorStringDecoder._se_v1("").intern(), endTime);
        linkedHashMapPack.put("", grsResponse.getIndex());
        return linkedHashMapPack.getAll();
    }
}
