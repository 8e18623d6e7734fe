package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.dyc.log.DycLogger;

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
        for (String id : store().getAll().keySet()) {
            Map<String, String> config = getConfigMap(id);
            if (config != null) {
                configs.put(id, config);
            }
        }
        return configs;
    }

    /** The config kept for the SDK's app id. */
    public Map<String, String> getConfig(SdkConfig config) {
        return getConfigMap(config.getAppId());
    }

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
                config.put(key, object.getString(key));
            }
            return config;
        } catch (ClassCastException | JSONException e) {
            DycLogger.logWarning(e);
            return null;
        }
    }

    public synchronized void putConfigMap(String id, Map<String, String> config) {
        store().edit().putString(id, new JSONObject(config).toString()).apply();
    }

    private static SharedPreferences store() {
        return GtcProvider.context().getSharedPreferences(XorStringDecoder.decodeString("").intern(), Context.MODE_PRIVATE);
    }
}
