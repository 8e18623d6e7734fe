/*
 * Turns a fresh device-info collection into report parameters and sends them from a background
 * executor. buildParams creates a new collector on every call and nests each of its three maps
 * under its own key, adding a map only when it has entries. reportAsync queues the building and
 * the sending as one task, so none of this work runs on the caller's thread.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;

import apkmanager.stringen.v1.H0340455e;

import com.meizu.cloud.pushsdk.base.params.ReportParams;
import com.meizu.cloud.pushsdk.crypto.HttpRequester;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;

import java.util.Map;

public class PushStatsReporter {

    public static ReportParams buildParams(Context context) {
        ReportParams params = new ReportParams();

        DeviceInfoCollector collector = collectDeviceInfo(context);
        Map<String, String> stringParams = collector.getStringParams();
        Map<String, Object> objectParams = collector.getObjectParams();
        Map<String, Object> extraParams = collector.getExtraParams();

        // An empty map adds no key; with a null context the string map can still hold build
        // values.
        if (stringParams.size() > 0) {
            params.put(H0340455e._se_v1("").intern(), stringParams);
        }
        if (objectParams.size() > 0) {
            params.put(H0340455e._se_v1("").intern(), objectParams);
        }
        if (extraParams.size() > 0) {
            params.put(H0340455e._se_v1("").intern(), extraParams);
        }
        return params;
    }

    public static void reportAsync(final Context context) {
        SerialExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The parameters are built inside the task, so the facts reflect the moment the
                // task runs, not when it was queued.
                ReportParams params = buildParams(context);
                HttpRequester reportClient = HttpRequester.getInstance(context);
                String reportData = params.toString();
                // The body is the string form of the parameters, passed with a null second
                // argument.
                reportClient.execute(H0340455e._se_v1("").intern(), null, reportData);
            }
        });
    }

    private static DeviceInfoCollector collectDeviceInfo(Context context) {
        return new DeviceInfoCollector.Builder()
                .setContext(context)
                .build();
    }
}
