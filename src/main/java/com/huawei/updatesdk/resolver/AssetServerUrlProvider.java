/*
 * Resolves the server URL from a JSON file in the app's assets instead of a network lookup, and
 * marks itself local-only. getLocalUrl reads the asset through readAsset and walks an array nested
 * in the first element of a top-level array. It caches the nested URL of a matching entry, while
 * the country code comes from UpdateConfig.
 */
package com.huawei.updatesdk.resolver;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.log.UpdateLogger;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetServerUrlProvider extends ServerUrlProvider {
    private String cachedUrl = "";

    /**
     * Sizes the buffer from available() and reads once, logging the number of bytes read, then
     * decodes the buffer with a named charset.
     */
    private String readAsset(Context context, String filename) throws IOException {
        AssetManager assets = context.getAssets();
        InputStream input = assets.open(filename);
        int size = input.available();
        byte[] buffer = new byte[size];
        int read = input.read(buffer);
        String tag = XorStringDecoder._se_v1("").intern();
        StringBuilder sb = new StringBuilder();
        String bytesMsg = XorStringDecoder._se_v1("").intern();
        sb.append(bytesMsg);
        sb.append(read);
        String logMsg = sb.toString();
        UpdateLogger.logInfo(tag, logMsg);
        input.close();
        return new String(buffer, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public String getServiceName() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public String getLocalUrl(Context context) {
        // Only a non-empty cached URL short-circuits; if no entry matched on an earlier call, the
        // asset is read and parsed again on every call.
        if (!TextUtils.isEmpty(this.cachedUrl)) {
            return this.cachedUrl;
        }

        try {
            String filename = XorStringDecoder._se_v1("").intern();
            String jsonContent = readAsset(context, filename);
            JSONObject json = new JSONObject(jsonContent);
            JSONArray entries = json.getJSONArray(XorStringDecoder._se_v1("").intern())
                    .getJSONObject(0)
                    .getJSONArray(XorStringDecoder._se_v1("").intern());
            int i = 0;
            while (i < entries.length()) {
                JSONObject entry = entries.getJSONObject(i);
                String valueKey = XorStringDecoder._se_v1("").intern();
                String value = entry.getString(valueKey);
                String expected = XorStringDecoder._se_v1("").intern();
                // Entries are compared on one string field, and every match overwrites cachedUrl,
                // so the last matching entry wins. A match that lacks the nested object or the URL
                // key throws into the catch below.
                if (TextUtils.equals(expected, value)) {
                    JSONObject nested = entry.getJSONObject(XorStringDecoder._se_v1("").intern());
                    String urlKey = XorStringDecoder._se_v1("").intern();
                    cachedUrl = nested.getString(urlKey);
                }
                i++;
            }
        } catch (Exception e) {
            String tag = XorStringDecoder._se_v1("").intern();
            String errorMsg = XorStringDecoder._se_v1("").intern();
            UpdateLogger.logError(tag, errorMsg);
        }

        return cachedUrl;
    }

    @Override
    public void parseUrls(List<String> urls) {
    }

    @Override
    public String getCountryCode() {
        return UpdateConfig.getInstance().getRegionCode();
    }

    @Override
    public boolean isLocalOnly() {
        return true;
    }
}
