/*
 * Parses a local GRS route config, written as JSON objects keyed by id, into the loader's fields.
 * The constructor sets the services switch, loads the config and marks it loaded when loading
 * returns 0. parseGrsJson fills the app name and timestamp, parseLocalJson the country groups, and
 * parseFallbackJson one service group for each service name not seen before. Each returns 0 on
 * success and -1 on a missing key or bad JSON, logging the JSONException.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import apkmanager.stringen.v1.H0340455e;

import com.huawei.hms.framework.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results go into inherited fields rather than return values; the int results only say whether
 * parsing worked.
 */
public class KeyedGrsConfigParser extends KeyedGrsConfigLoader {

    public KeyedGrsConfigParser(Context context, boolean parseServices) {
        this.parseServices = parseServices;
        // Only a result of 0 sets keyedLoaded; any other result leaves it false.
        if (loadKeyedConfig(H0340455e._se_v1("").intern(), context, false) == 0) {
            this.keyedLoaded = true;
        }
    }

    @Override
    public int parseGrsJson(String str) {
        // A fresh result replaces any earlier one before parsing starts, so a failed parse still
        // leaves a non-null config.
        this.keyedConfig = new com.huawei.hms.framework.network.grs.local.model.KeyedGrsLocalResult();
        JSONException e;
        try {
            JSONObject jSONObject = new JSONObject(str);
            String intern = H0340455e._se_v1("").intern();
            try {
                // Each lookup uses get rather than opt, so a missing key throws and is caught at
                // its own level, which logs and returns -1.
                JSONObject jSONObject2 = jSONObject.getJSONObject(intern);
                String intern2 = H0340455e._se_v1("").intern();
                try {
                    String string = jSONObject2.getString(intern2);
                    String intern3 = H0340455e._se_v1("").intern();
                    try {
                        long j = jSONObject2.getLong(intern3);
                        String intern4 = H0340455e._se_v1("").intern();
                        try {
                            JSONArray jSONArray = jSONObject2.getJSONArray(intern4);
                            // Name and timestamp are stored before the array check. An empty array
                            // therefore still records them, while the method returns -1.
                            this.keyedConfig.setName(string);
                            this.keyedConfig.setTimestamp(j);
                            // The array's elements are not kept; the array only has to be present
                            // and non-empty for 0 to be returned.
                            if (jSONArray == null || jSONArray.length() == 0) {
                                return -1;
                            }
                            return 0;
                        } catch (JSONException e2) {
                            e = e2;
                            Logger.w(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern(), e);
                            return -1;
                        }
                    } catch (JSONException e3) {
                        e = e3;
                        Logger.w(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern(), e);
                        return -1;
                    }
                } catch (JSONException e4) {
                    e = e4;
                    Logger.w(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern(), e);
                    return -1;
                }
            } catch (JSONException e5) {
                e = e5;
                Logger.w(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern(), e);
                return -1;
            }
        } catch (JSONException e6) {
            e = e6;
            Logger.w(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Builds one KeyedServiceEntry for each key of the given object, holding its group id, name,
     * description and country set. Returns an empty list, never null, for a null or empty object,
     * for any group without countries and on any JSONException. One bad group therefore discards
     * every group parsed before it.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.KeyedServiceEntry> parseCountryGroups(JSONArray jSONArray, JSONObject jSONObject) {
        String intern = H0340455e._se_v1("").intern();
        String intern2 = H0340455e._se_v1("").intern();
        if (jSONObject == null || jSONObject.length() == 0) {
            return new ArrayList();
        }
        try {
            ArrayList arrayList = new ArrayList(16);
            // Entries follow the order that keys() yields.
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                com.huawei.hms.framework.network.grs.local.model.KeyedServiceEntry serviceEntry = new com.huawei.hms.framework.network.grs.local.model.KeyedServiceEntry();
                serviceEntry.setGroupId(next);
                JSONObject jSONObject2 = jSONObject.getJSONObject(next);
                String intern3 = H0340455e._se_v1("").intern();
                serviceEntry.setName(jSONObject2.getString(intern3));
                serviceEntry.setDescription(jSONObject2.getString(H0340455e._se_v1("").intern()));
                JSONArray jSONArray2 = null;
                String intern4 = H0340455e._se_v1("").intern();
                // the first key is preferred, the second one is a fallback
                if (jSONObject2.has(intern)) {
                    jSONArray2 = jSONObject2.getJSONArray(intern);
                } else if (jSONObject2.has(intern4)) {
                    jSONArray2 = jSONObject2.getJSONArray(intern4);
                } else {
                    // When neither key is present only a warning is logged; the null array then
                    // reaches the check below, which empties the result.
                    Logger.w(intern2, H0340455e._se_v1("").intern());
                }
                HashSet hashSet = new HashSet(16);
                // A missing or empty country list empties the whole result, not just this group.
                if (jSONArray2 == null || jSONArray2.length() == 0) {
                    return new ArrayList();
                }
                for (int i = 0; i < jSONArray2.length(); i++) {
                    // Duplicate codes collapse in the set, so ["CN","CN"] gives one country. A
                    // non-string element makes the cast throw ClassCastException, which leaves
                    // this method because only JSONException is caught.
                    hashSet.add((String) jSONArray2.get(i));
                }
                serviceEntry.setCountries(hashSet);
                arrayList.add(serviceEntry);
            }
            return arrayList;
        } catch (JSONException e) {
            Logger.w(intern2, H0340455e._se_v1("").intern(), e);
            return new ArrayList();
        }
    }

    @Override
    public int parseLocalJson(String str) {
        String intern = H0340455e._se_v1("").intern();
        String intern2 = H0340455e._se_v1("").intern();
        String intern3 = H0340455e._se_v1("").intern();
        // The new list replaces the old one first. Even a failed parse leaves a non-null list,
        // which may hold the groups read before the failure.
        this.keyedCountryGroups = new ArrayList(16);
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONObject jSONObject2 = null;
            String intern4 = H0340455e._se_v1("").intern();
            // The first key wins and the second is the fallback.
            if (jSONObject.has(intern2)) {
                jSONObject2 = jSONObject.getJSONObject(intern2);
            } else if (jSONObject.has(intern4)) {
                jSONObject2 = jSONObject.getJSONObject(intern4);
            } else {
                Logger.e(intern3, H0340455e._se_v1("").intern());
            }
            if (jSONObject2 == null) {
                return -1;
            }
            // An empty section counts as success with no groups, while a missing section counts as
            // failure.
            if (jSONObject2.length() == 0) {
                return 0;
            }
            Iterator<String> keys = jSONObject2.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                com.huawei.hms.framework.network.grs.local.model.KeyedServiceEntry serviceEntry = new com.huawei.hms.framework.network.grs.local.model.KeyedServiceEntry();
                serviceEntry.setGroupId(next);
                JSONObject jSONObject3 = jSONObject2.getJSONObject(next);
                String intern5 = H0340455e._se_v1("").intern();
                serviceEntry.setName(jSONObject3.getString(intern5));
                serviceEntry.setDescription(jSONObject3.getString(H0340455e._se_v1("").intern()));
                JSONArray jSONArray = null;
                String intern6 = H0340455e._se_v1("").intern();
                if (jSONObject3.has(intern)) {
                    jSONArray = jSONObject3.getJSONArray(intern);
                } else if (jSONObject3.has(intern6)) {
                    jSONArray = jSONObject3.getJSONArray(intern6);
                } else {
                    Logger.w(intern3, H0340455e._se_v1("").intern());
                }
                HashSet hashSet = new HashSet(16);
                // Unlike parseCountryGroups, a group without countries fails the whole parse with
                // -1 but keeps the groups already added to the field.
                if (jSONArray == null || jSONArray.length() == 0) {
                    return -1;
                }
                for (int i = 0; i < jSONArray.length(); i++) {
                    hashSet.add((String) jSONArray.get(i));
                }
                serviceEntry.setCountries(hashSet);
                this.keyedCountryGroups.add(serviceEntry);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(intern3, H0340455e._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int parseFallbackJson(String str) {
        String intern = H0340455e._se_v1("").intern();
        String intern2 = H0340455e._se_v1("").intern();
        String intern3 = H0340455e._se_v1("").intern();
        String intern4 = H0340455e._se_v1("").intern();
        JSONObject jSONObject;
        try {
            // Parsing the text and finding the section are tried separately, each with its own -1
            // return, so a failure at either step adds nothing.
            jSONObject = new JSONObject(str);
        } catch (JSONException e) {
            Logger.w(intern4, H0340455e._se_v1("").intern(), e);
            return -1;
        }
        String intern5 = H0340455e._se_v1("").intern();
        JSONObject jSONObject2;
        Iterator<String> keys;
        try {
            jSONObject2 = jSONObject.getJSONObject(intern5);
            keys = jSONObject2.keys();
        } catch (JSONException e) {
            Logger.w(intern4, H0340455e._se_v1("").intern(), e);
            return -1;
        }
        try {
            while (keys.hasNext()) {
                String next = keys.next();
                JSONObject jSONObject3 = null;
                com.huawei.hms.framework.network.grs.local.model.KeyedServiceGroup serviceGroup2 = new com.huawei.hms.framework.network.grs.local.model.KeyedServiceGroup();
                serviceGroup2.setName(next);
                // each service is parsed only once and only when enabled
                if (!this.keyedServiceNames.contains(next)) {
                    // The name is recorded even when parseServices is false, so a later call with
                    // the switch on skips this service.
                    this.keyedServiceNames.add(next);
                    if (this.parseServices) {
                        // A service body that lacks a required key throws here and ends the whole
                        // loop with -1. Services already added stay in keyedConfig.
                        JSONObject jSONObject4 = jSONObject2.getJSONObject(next);
                        String intern6 = H0340455e._se_v1("").intern();
                        serviceGroup2.setCountrySource(jSONObject4.getString(intern6));
                        JSONArray jSONArray = jSONObject4.getJSONArray(H0340455e._se_v1("").intern());
                        for (int i = 0; i < jSONArray.length(); i++) {
                            // Each element must be an object; any other type throws
                            // ClassCastException, which is not caught.
                            JSONObject jSONObject5 = (JSONObject) jSONArray.get(i);
                            com.huawei.hms.framework.network.grs.local.model.KeyedServiceDetail serviceDetail = new com.huawei.hms.framework.network.grs.local.model.KeyedServiceDetail();
                            // The group id comes from the first of two keys that is present. With
                            // neither, a default id is logged and used, so every detail gets an
                            // id.
                            String intern7 = H0340455e._se_v1("").intern();
                            if (jSONObject5.has(intern)) {
                                intern7 = jSONObject5.getString(intern);
                            } else if (jSONObject5.has(intern7)) {
                                intern7 = jSONObject5.getString(intern7);
                            } else {
                                Logger.v(intern4, H0340455e._se_v1("").intern());
                                intern7 = H0340455e._se_v1("").intern();
                            }
                            serviceDetail.setGroupId(intern7);
                            String intern8 = H0340455e._se_v1("").intern();
                            // Every key of the inner object becomes an endpoint mapped to its
                            // value read as a string.
                            JSONObject jSONObject6 = jSONObject5.getJSONObject(intern8);
                            HashMap hashMap = new HashMap(16);
                            Iterator<String> keys2 = jSONObject6.keys();
                            while (keys2.hasNext()) {
                                String next2 = keys2.next();
                                hashMap.put(next2, jSONObject6.getString(next2));
                            }
                            serviceDetail.setEndpoints(hashMap);
                            serviceGroup2.addServiceDetail(serviceDetail.getGroupId(), serviceDetail);
                        }
                        // The service's own country groups are optional; with neither key present
                        // they are set to null rather than to an empty list.
                        if (jSONObject4.has(intern3)) {
                            jSONObject3 = jSONObject4.getJSONObject(intern3);
                        } else if (jSONObject4.has(intern2)) {
                            jSONObject3 = jSONObject4.getJSONObject(intern2);
                        } else {
                            Logger.v(intern4, H0340455e._se_v1("").intern());
                        }
                        // parseCountryGroups returns an empty list on any bad group, so a service
                        // with a broken group section is still added, just without groups.
                        serviceGroup2.setKeyedCountryGroups(jSONObject3 != null ? parseCountryGroups(null, jSONObject3) : null);
                        // keyedConfig is null here if parseGrsJson has not run yet, so it is
                        // created to hold the group.
                        if (this.keyedConfig == null) {
                            this.keyedConfig = new com.huawei.hms.framework.network.grs.local.model.KeyedGrsLocalResult();
                        }
                        this.keyedConfig.addServiceGroup(next, serviceGroup2);
                    }
                }
            }
            // Reaching the end returns 0, even when no service was new or parseServices was off.
            return 0;
        } catch (JSONException e) {
            Logger.w(intern4, H0340455e._se_v1("").intern(), e);
            return -1;
        }
    }
}
