/*
 * Parses the server config text returned by c.a into a GrsServerConfig and keeps it in a static
 * field, so later loads return the same instance. The text must be a JSON object holding a nested
 * object with a URL array, two format strings and an integer timeout.
 */
package com.huawei.hms.framework.network.grs.c.a;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.c.b.GrsServerConfig;
import com.huawei.hms.framework.network.grs.utils.c;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsServerConfigLoader {
    private static final String TAG = "";
    /**
     * Cached for the life of the process once parsing gets far enough to create it.
     */
    private static GrsServerConfig config;

    /**
     * Synchronized so that concurrent first calls parse the config only once.
     */
    public static synchronized GrsServerConfig load(Context context) {
        GrsServerConfig grsConfig = config;
        if (grsConfig != null) {
            return grsConfig;
        }
        String configFile =
                c.a(XorStringDecoder.decodeString("").intern(), context);
        // Empty text returns null without caching anything, so the next call tries again.
        if (TextUtils.isEmpty(configFile)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(configFile);
            String objectKey = XorStringDecoder.decodeString("").intern();
            JSONObject jsonConfig = jsonObject.getJSONObject(objectKey);
            JSONArray array =
                    jsonConfig.getJSONArray(XorStringDecoder.decodeString("").intern());
            List<String> list = null;
            // An empty array leaves the URL list null, and the engine then builds no URLs.
            if (array != null && array.length() > 0) {
                list = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.get(i).toString());
                }
            }
            // The config is cached before its remaining fields are read. If a later getString or
            // getInt throws, the partly filled config stays cached and is returned.
            config = new GrsServerConfig();
            config.setUrls(list);
            String firstValue =
                    jsonConfig.getString(XorStringDecoder.decodeString("").intern());
            config.setReVFormat(firstValue);
            String secondValue = jsonConfig.getString(XorStringDecoder.decodeString("").intern());
            config.setRouterFormat(secondValue);
            int intValue = jsonConfig.getInt(XorStringDecoder.decodeString("").intern());
            config.setTimeout(intValue);
        } catch (JSONException e) {
            // A JSONException before the config is created leaves it null, so this returns null
            // and the next call parses again.
            Logger.w(TAG, XorStringDecoder.decodeString("").intern(), e);
        }
        return config;
    }
}
