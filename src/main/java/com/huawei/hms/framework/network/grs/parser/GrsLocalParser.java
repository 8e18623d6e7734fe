/*
 * Fills the base loader's configModel and countryGroups from JSON text. The constructor picks the
 * config name and marks the loader loaded only when loadConfig returns 0. Each parse method
 * returns 0 on success or -1 on failure, logging any JSONException instead of throwing it.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalResult;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsLocalParser extends AbstractGrsLocalLoader {
    /**
     * A non-empty config name from GrsApp replaces the built-in default. countryMode is assigned
     * before loadConfig, so any use of it during loading sees the caller's value.
     */
    public GrsLocalParser(Context context, boolean countryMode) {
        String configName = XorStringDecoder._se_v1("").intern();
        this.countryMode = countryMode;
        String appConfigName = GrsApp.getInstance().getAppConfigName();
        Logger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + appConfigName);
        if (!TextUtils.isEmpty(appConfigName)) {
            configName = appConfigName;
        }
        // Any other result leaves loaded at its default, and the constructor does not throw.
        if (loadConfig(configName, context, true) == 0) {
            this.loaded = true;
        }
    }

    @Override // com.huawei.hms.framework.network.grs.parser.AbstractGrsLocalLoader
    public int parseGrsJson(String json) {
        String servicesKey = XorStringDecoder._se_v1("").intern();
        // A fresh GrsLocalResult replaces any earlier one before parsing, so a failed call does
        // not keep the previous model.
        this.configModel = new GrsLocalResult();
        try {
            JSONObject root = new JSONObject(json);
            // Each nesting level catches its own JSONException, so the logged message shows which
            // step failed; every one of them returns -1.
            try {
                // Only the first object of the top-level array is read. An empty array makes
                // getJSONObject(0) throw, which the outermost handler turns into -1.
                JSONObject entry = root.getJSONArray(XorStringDecoder._se_v1("").intern()).getJSONObject(0);
                try {
                    String string = entry.getString(XorStringDecoder._se_v1("").intern());
                    this.configModel.setName(string);
                    try {
                        JSONArray array = entry.getJSONArray(XorStringDecoder._se_v1("").intern());
                        // The array must hold at least one element. For example, [] returns -1
                        // before any services are parsed, although the name has already been set
                        // on configModel.
                        if (array == null || array.length() == 0) {
                            return -1;
                        }
                        // Services are optional: without the key the method still returns 0, with
                        // no services parsed.
                        if (entry.has(servicesKey)) {
                            JSONArray services = entry.getJSONArray(servicesKey);
                            parseServices(services);
                        }
                        return 0;
                    } catch (JSONException e) {
                        Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
                        return -1;
                    }
                } catch (JSONException e) {
                    Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
                    return -1;
                }
            } catch (JSONException e) {
                Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
                return -1;
            }
        } catch (JSONException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override // com.huawei.hms.framework.network.grs.parser.AbstractGrsLocalLoader
    public int parseLocalJson(String json) {
        JSONArray groups;
        String itemsKey = XorStringDecoder._se_v1("").intern();
        String groupKey = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        // countryGroups is replaced before parsing, so a failed call does not restore the previous
        // groups.
        this.countryGroups = new ArrayList<>(16);
        try {
            JSONObject root = new JSONObject(json);
            boolean has = root.has(groupKey);
            String altGroupKey = XorStringDecoder._se_v1("").intern();
            // The group array may be stored under either of two keys
            if (has) {
                groups = root.getJSONArray(groupKey);
            } else if (root.has(altGroupKey)) {
                groups = root.getJSONArray(altGroupKey);
            } else {
                Logger.e(tag, XorStringDecoder._se_v1("").intern());
                groups = null;
            }
            // With neither key present, the error is logged and -1 is returned. An array that is
            // present but empty counts as success with no groups.
            if (groups == null) {
                return -1;
            }
            if (groups.length() == 0) {
                return 0;
            }
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                ServiceEntry serviceEntry = new ServiceEntry();
                // Id, name and description are required strings; a missing one throws
                // JSONException and the whole parse returns -1.
                serviceEntry.setGroupId(group.getString(XorStringDecoder._se_v1("").intern()));
                serviceEntry.setName(group.getString(XorStringDecoder._se_v1("").intern()));
                serviceEntry.setDescription(group.getString(XorStringDecoder._se_v1("").intern()));
                boolean hasItems = group.has(itemsKey);
                String altItemsKey = XorStringDecoder._se_v1("").intern();
                JSONArray items;
                if (hasItems) {
                    items = group.getJSONArray(itemsKey);
                } else if (group.has(altItemsKey)) {
                    items = group.getJSONArray(altItemsKey);
                } else {
                    Logger.w(tag, XorStringDecoder._se_v1("").intern());
                    items = null;
                }
                Set<String> set = new HashSet<>(16);
                // A group whose countries array is missing or empty fails the whole parse with -1,
                // even when the other groups are complete.
                if (items == null || items.length() == 0) {
                    return -1;
                }
                for (int j = 0; j < items.length(); j++) {
                    // Countries go into a HashSet, so duplicates collapse: items ["A","A","B"]
                    // give the set {A, B}. Each item is cast to String.
                    set.add((String) items.get(j));
                }
                serviceEntry.setCountries(set);
                this.countryGroups.add(serviceEntry);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override // com.huawei.hms.framework.network.grs.parser.AbstractGrsLocalLoader
    public int parseFallbackJson(String json) {
        // Fallback content goes through the base loader's parseServiceJson, and its result code is
        // returned unchanged.
        return parseServiceJson(json);
    }
}
