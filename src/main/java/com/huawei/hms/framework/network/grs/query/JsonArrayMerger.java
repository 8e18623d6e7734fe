/*
 * Forwards to JsonArrayUnion.merge, remote first and local second; any JSONException reaches the
 * caller unchanged.
 */
package com.huawei.hms.framework.network.grs.query;

import com.huawei.hms.framework.network.grs.c.JsonArrayUnion;

import org.json.JSONException;

/**
 * The readable name of {@link JsonArrayUnion}: the union of the arrays of two JSON objects.
 */
public class JsonArrayMerger {
    public static String mergeJson(String remote, String local) throws JSONException {
        return JsonArrayUnion.merge(remote, local);
    }
}
