/*
 * Returns an empty string when the JSON is empty, malformed or lacks the service object.
 */
package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one URL out of a GRS answer: {service: {key: url}}.
 */
public class ServiceUrlParser {
    public static String parse(String json, String service, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject urls = new JSONObject(json).optJSONObject(service);
            // optString gives an empty string for a missing key, so callers only need an emptiness
            // check.
            return urls == null ? "" : urls.optString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
