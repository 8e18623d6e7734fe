/*
 * Reads the module's stored config, posts a JSON request for the current one asynchronously, and
 * returns the stored map without waiting. When the answer arrives, its JSON object is flattened
 * into a string map, stored over the old one, and reported through onSuccess and then onComplete.
 * A failure along the way goes to onFailure instead. The map returned here is the same object
 * later passed as onComplete's first argument.
 */
package com.getui.gtc.net;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.dyc.config.ConfigManager;
import com.getui.gtc.http.HttpClientHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs a module's config request: answers the module's kept config at once, fetches the current one in the
 * background, keeps it in the dynamic config under the module's name and tells the callback.
 */
public final class HttpExecutor {

    public static Map<String, String> execute(final Context context, final RequestBuilder request) {
        // Read before the request is sent, so it is the config from before this fetch, and it may
        // be null when none is stored.
        final Map<String, String> cached = ConfigManager.getConfigMap(context, request.module);
        try {
            JSONObject body = new JSONObject()
                    .put(XorStringDecoder._se_v1("").intern(), request.module)
                    .put(XorStringDecoder._se_v1("").intern(), request.cid)
                    .put(XorStringDecoder._se_v1("").intern(), request.version)
                    .put(XorStringDecoder._se_v1("").intern(), request.appId);
            Request call = new Request.Builder().url(request.url).method(XorStringDecoder._se_v1("").intern())
                    .body(RequestBody.create(MediaType.parse(XorStringDecoder._se_v1("").intern()), body.toString()))
                    .tag(XorStringDecoder._se_v1("").intern())
                    .build();
            // enqueue returns at once and the callback runs later, so the caller usually gets the
            // stored map before the fresh one exists.
            HttpClientHolder.httpClient.newCall(call).enqueue(new Call.Callback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    request.callback.onFailure(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A null body throws NullPointerException here, which the catch turns into
                        // onFailure.
                        String message = response.body().string();
                        JSONObject json = new JSONObject(message);
                        Map<String, String> fetched = new HashMap<>();
                        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            // getString turns each value into text, so a nested object is kept as
                            // its JSON text.
                            fetched.put(key, json.getString(key));
                        }
                        // The fetched map is stored before either callback runs.
                        ConfigManager.putConfigMap(context, request.module, fetched);
                        request.callback.onSuccess(message);
                        request.callback.onComplete(cached, fetched);
                    } catch (Exception e) {
                        // An exception thrown by onSuccess or onComplete also lands here, so
                        // onFailure can follow a success call.
                        request.callback.onFailure(e);
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the JSON or the request are reported on the caller's thread,
            // and the stored map is still returned.
            request.callback.onFailure(e);
        }
        return cached;
    }
}
