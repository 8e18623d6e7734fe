/*
 * Gathers service names to report for one base info and context, and renders them as a JSON object
 * holding a single array. Names passed to addName build up in a hash set, so duplicates collapse
 * and their order follows the set. toJson picks the source: the added names when there are any,
 * otherwise the services that ServiceList lists for this app's package and base info. Both paths
 * return an empty string if the JSON cannot be built, and the default path also does so when no
 * services are listed.
 */
package com.huawei.hms.framework.network.grs.report;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.parser.ServiceList;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报信息类
 */
public class ReportInfo implements com.huawei.hms.framework.network.grs.c.b.EngineReportInfo {
    private GrsBaseInfo baseInfo;

    private Context context;

    /**
     * Names from addName. Adding a name twice keeps one copy. getNames hands out this same set, so
     * changes made through it also change what toJson produces.
     */
    private Set<String> names = new HashSet<String>();


    public ReportInfo(GrsBaseInfo baseInfo, Context context) {
        this.baseInfo = baseInfo;
        this.context = context;
    }

    private String buildDefaultJson() {

        // The service list is looked up by this app's package name plus the base info, so context
        // must be non-null by this point.
        ServiceList serviceList = ServiceList.getServiceList(this.context.getPackageName(), this.baseInfo);
        Set<String> serviceNames = serviceList.getServices();
        // An empty service list means there is nothing to report, so the result is an empty string
        // rather than an object holding an empty array.
        if (serviceNames.isEmpty()) {
            return "";
        }
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String name : serviceNames) {
            jsonArray.put(name);
        }
        try {
            // If put fails, the caller gets an empty string instead of partial JSON, the same as
            // the empty-list case.
            json.put(XorStringDecoder._se_v1("").intern(), jsonArray);
        } catch (JSONException e) {
            return "";
        }

        Logger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(),json.toString());
        return json.toString();
    }

    private String buildCachedJson() {
        String tag = XorStringDecoder._se_v1("").intern();
        Logger.v(tag,XorStringDecoder._se_v1("").intern());
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String name : names) {
            jsonArray.put(name);
        }

        try {
            json.put(XorStringDecoder._se_v1("").intern(), jsonArray);
        } catch (JSONException e) {
            return "";
        }

        Logger.v(tag,XorStringDecoder._se_v1("").intern(),json.toString());

        return json.toString();
    }

    public Context getContext() {
        return context;
    }

    public void addName(String name) {
        names.add(name);
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String toJson() {
        // Example: after addName("a") is called twice, the set has size 1, so the cached path
        // builds a one-element array. With no names added, the service list decides the content.
        if (names.size() == 0) {
            return buildDefaultJson();
        }

        return buildCachedJson();
    }

    public Set<String> getNames() {
        return names;
    }
}
