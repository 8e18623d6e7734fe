/*
 * Builds one analytics event from a batch of query responses and sends it when run. The event time
 * and current network type go in first. One chosen response is merged into the event's top-level
 * fields. Each other response becomes a JSON object in the shared array, which is attached as a
 * string. Both the list and the array passed in are modified.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.report.ReportData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class EventReportTask implements Runnable {

    public final long eventTime;

    public final Context context;

    /**
     * Untyped list of GrsResponse objects; run removes the chosen response from it, so the
     * caller's list shrinks.
     */
    public final ArrayList responses;

    public final JSONArray reportArray;

    public EventReportTask(long eventTime, Context context, ArrayList responses, JSONArray reportArray) {
        this.eventTime = eventTime;
        this.context = context;
        this.responses = responses;
        this.reportArray = reportArray;
    }

    @Override
    public void run() {
        HianalyticsBaseData data = new ReportData();
        data.put(XorStringDecoder._se_v1("").intern(), eventTime);
        data.put(XorStringDecoder._se_v1("").intern(), (long) NetworkUtil.getNetworkType(context));

        // Only the first successful response is merged into the top level, and the loop stops
        // after removing it. Example: with three responses where the second succeeds, the second
        // is merged and the first and third go to the array.
        boolean hasSuccess = false;
        for (Iterator iterator = responses.iterator(); iterator.hasNext();) {
            GrsResponse response = (GrsResponse) iterator.next();
            if (response.isSuccess()) {
                data.put(GrsReportHelper.getReportMap(response));
                iterator.remove();
                hasSuccess = true;
                break;
            }
        }
        // With no success, the last response is used instead, so any non-empty batch still fills
        // the top-level fields.
        if (!hasSuccess && responses.size() > 0) {
            GrsResponse response = (GrsResponse) responses.get(responses.size() - 1);
            data.put(GrsReportHelper.getReportMap(response));
            responses.remove(response);
        }
        if (responses.size() > 0) {
            for (Iterator iterator = responses.iterator(); iterator.hasNext();) {
                GrsResponse response = (GrsResponse) iterator.next();
                JSONObject json = new JSONObject(GrsReportHelper.getReportMap(response));
                reportArray.put(json);
            }
        }
        // The array may already hold the caller's entries, so it is attached whenever it is
        // non-empty.
        if (reportArray.length() > 0) {
            String report = reportArray.toString();
            data.put(XorStringDecoder._se_v1("").intern(), report);
        }
        Logger.d(XorStringDecoder._se_v1("").intern(),
            XorStringDecoder._se_v1("").intern(), new JSONObject(data.get()));
        HianalyticsHelper.getInstance().onEvent(data.get(), XorStringDecoder._se_v1("").intern());
    }
}
