/*
 * Merges two JSON objects that each hold a string array under the same key. Equal inputs are
 * returned unchanged; otherwise the result is a new object holding the distinct values of both
 * arrays.
 */
package com.huawei.hms.framework.network.grs.c;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayUnion {
    // Returns the union of both arrays when the two JSON strings differ
    public static String merge(String remote, String local) throws JSONException {
        // Equal strings are returned without parsing; a null remote throws NullPointerException
        // here.
        if (!remote.equals(local)) {
            remote = union(remote, local);
        }
        return remote;
    }

    private static String union(String remote, String local) throws JSONException {
        // The HashSet drops duplicates and does not keep order. For example, arrays a,b and b,c
        // give the three values a, b and c in an unspecified order.
        Set<String> values = new HashSet<>();
        String json = XorStringDecoder.decodeString("").intern();
        if (!TextUtils.isEmpty(remote)) {
            JSONArray array = new JSONObject(remote).getJSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String value = array.getString(i);
                values.add(value);
            }
        }

        if (!TextUtils.isEmpty(local)) {
            JSONArray array = new JSONObject(local).getJSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String value = array.getString(i);
                values.add(value);
            }
        }
        // When both inputs are empty or hold no values, the result is an empty string rather than
        // a JSON object.
        if (values.isEmpty()) {
            return "";
        }
        JSONObject object = new JSONObject();
        JSONArray array2 = new JSONArray();
        for (String value : values) {
            array2.put(value);
        }
        object.put(json, array2);
        return object.toString();
    }
}
