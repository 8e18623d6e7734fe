/*
 * Holds an HTTP status code and response body, and toString renders them as a XorStringDecoder
 * prefix string followed by a JSON object with both values.
 */
package com.meizu.cloud.pushsdk.crypto;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private final String body;

    private final int statusCode;
    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public String toString() {
        JSONObject msgObject;
        msgObject = new JSONObject();
        try {
            msgObject.put(XorStringDecoder._se_v1("").intern(), this.statusCode);
            // For a null body, org.json's put removes the key, so the JSON then carries only the
            // status code.
            msgObject.put(XorStringDecoder._se_v1("").intern(), this.body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return XorStringDecoder._se_v1("").intern() + msgObject.toString();
    }
}
