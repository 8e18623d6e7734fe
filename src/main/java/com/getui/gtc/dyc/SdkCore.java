/*
 * Keeps per-id configs as JSON text in one SharedPreferences file and their fetch times in
 * another. getConfig refetches from the API host when the id's config is absent or its last fetch
 * is at least the cache duration old. It writes the answer and the time, then reads the config
 * back from the store. getConfigMap turns a stored JSON object into a string map. Every access
 * goes through GtcProvider's context, so that context must be set before any call.
 */
package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.dyc.log.DycLogger;
import com.getui.gtc.http.HttpClientHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The dynamic config: one string map per id, kept on the device. */
public final class SdkCore {

    private static final SdkCore instance = new SdkCore();

    public static SdkCore getInstance() {
        return instance;
    }

    public Map<String, Map<String, String>> getAllConfigs() {
        Map<String, Map<String, String>> configs = new HashMap<>();
        // Ids whose stored text cannot be read as a JSON object are left out rather than failing
        // the whole map.
        for (String id : store().getAll().keySet()) {
            Map<String, String> config = getConfigMap(id);
            if (config != null) {
                configs.put(id, config);
            }
        }
        return configs;
    }

    /**
     * The config kept for the SDK's app id; with an API host, a config that is missing or as old as the cache
     * duration is first fetched from there and kept, with the time of the fetch.
     */
    public Map<String, String> getConfig(SdkConfig config) {
        String id = config.getAppId();
        SharedPreferences fetched =
                GtcProvider.context().getSharedPreferences(SdkConfig.CONFIG_NAME, Context.MODE_PRIVATE);
        // An empty host skips fetching and returns whatever is stored. The test is >=, so with a
        // cache duration of 3600000 a fetch made 3600000 ms ago triggers a refetch. With no
        // recorded time, getLong gives 0, the age equals the current clock, and a refetch happens.
        if (!TextUtils.isEmpty(config.getApiHost()) && (getConfigMap(id) == null
                || System.currentTimeMillis() - fetched.getLong(id, 0) >= config.getCacheDuration())) {
            try {
                JSONObject body = new JSONObject()
                        .put(XorStringDecoder.decodeString("").intern(), id)
                        .put(XorStringDecoder.decodeString("").intern(), config.getAppKey())
                        .put(XorStringDecoder.decodeString("").intern(), config.getAppSecret())
                        .put(XorStringDecoder.decodeString("").intern(), config.getRegion())
                        .put(XorStringDecoder.decodeString("").intern(), config.getChannel())
                        .put(XorStringDecoder.decodeString("").intern(), config.getAuthKey());
                Request request = new Request.Builder().url(config.getApiHost())
                        .method(XorStringDecoder.decodeString("").intern())
                        .body(RequestBody.create(MediaType.parse(XorStringDecoder.decodeString("").intern()),
                                body.toString()))
                        .build();
                // The call is synchronous, so getConfig blocks the calling thread for the whole
                // network round trip.
                String answer = HttpClientHolder.httpClient.newCall(request).execute().body().string();
                // The answer is parsed before it is stored. A non-JSON answer throws here, and
                // then neither the config nor the fetch time changes, so the next call tries
                // again.
                store().edit().putString(id, new JSONObject(answer).toString()).apply();
                // apply queues the disk write, but readers of these preferences in this process
                // see the new value at once.
                fetched.edit().putLong(id, System.currentTimeMillis()).apply();
            } catch (Exception e) {
                // Any failure is only logged; the caller then gets the older stored config, or
                // null.
                DycLogger.logWarning(e);
            }
        }
        return getConfigMap(id);
    }

    /**
     * Synchronized on the singleton together with putConfigMap, so reads and writes through these
     * two methods do not interleave.
     */
    public synchronized Map<String, String> getConfigMap(String id) {
        try {
            String json = store().getString(id, null);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> config = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns numbers and booleans into their text. ClassCastException covers
                // a preference stored under this id that is not a String.
                config.put(key, object.getString(key));
            }
            return config;
        } catch (ClassCastException | JSONException e) {
            DycLogger.logWarning(e);
            return null;
        }
    }

    public synchronized void putConfigMap(String id, Map<String, String> config) {
        // Values are written as JSON strings, so getConfigMap reads back the same keys and values.
        store().edit().putString(id, new JSONObject(config).toString()).apply();
    }

    private static SharedPreferences store() {
        return GtcProvider.context().getSharedPreferences(XorStringDecoder.decodeString("").intern(), Context.MODE_PRIVATE);
    }
}
