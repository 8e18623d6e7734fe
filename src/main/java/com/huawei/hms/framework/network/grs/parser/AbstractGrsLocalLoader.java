/*
 * Loads GRS service-routing configuration from JSON assets and looks up, for a service name, the
 * endpoint map of the country group that matches a resolved country code. loadConfig first passes
 * one named asset through the subclass parsers (checkLocalFile, then loadWithParsers). It then
 * scans the assets for files whose names match a pattern and feeds each one through
 * parseCountryJson and parseServiceJson. Parsing fills shared state: countryGroups, countryDomains
 * through fillCountryDomains, serviceNames for de-duplication, and configModel with one
 * ServiceGroup per service. getEndpoint and getServiceMap only read that state, and they return
 * null until loaded is true.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.http.GrsHttpClient;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalResult;
import com.huawei.hms.framework.network.grs.local.model.ServiceDetail;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;
import com.huawei.hms.framework.network.grs.local.model.ServiceGroup;
import com.huawei.hms.framework.network.grs.utils.AssetReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractGrsLocalLoader {
    /**
     * Stays null until parseServices stores its first group in country mode; getServiceMap returns
     * null while it is null.
     */
    public GrsLocalResult configModel;

    // record grs server's country group
    public List<ServiceEntry> countryGroups;

    // maps a country code to its country group
    public Map<String, String> countryDomains = new ConcurrentHashMap<String, String>(16);

    // indicate config file has been loaded
    public boolean loaded = false;

    // indicate if grs server provides country group
    public boolean countryMode = false;

    /**
     * Holds every service name that parseServices has met, across all parsed files, so the first
     * definition of a name wins and later ones are skipped.
     */
    public Set<String> serviceNames = new HashSet<>(16);

    /**
     * Subclass hooks; a result of 0 means success, and any other value stops loadWithParsers and
     * is returned from it.
     */
    public abstract int parseLocalJson(String jsonData);

    public abstract int parseGrsJson(String jsonData);

    public abstract int parseFallbackJson(String jsonData);

    /**
     * load grs local config from json file
     *
     * @param grsName name of the asset config file
     * @param context1 application context
     * @param isAssetsLoad whether a failed load of that file aborts loading
     * @return  -1  error
     *           0  success
     */
    public int loadConfig(String grsName, Context context1, boolean isAssetsLoad) {
        // checkLocalFile gives 0 only when every parser in loadWithParsers returns 0.
        int assetsResult = checkLocalFile(grsName, context1);
        // When isAssetsLoad is false, a failed named file is ignored and the asset scan still
        // runs.
        if (assetsResult != 0 && isAssetsLoad) {
            return -1;
        }
        // The scan result is discarded, so this path returns 0 even when no matching asset loaded.
        findAssetConfig(context1);
        return 0;
    }

    public GrsLocalResult getConfigModel() {
        return configModel;
    }

    public String getEndpoint(Context context1, GrsHttpClient httpClient,
            GrsBaseInfo baseInfo, String serviceName, String domainName, boolean needCache) {
        // Returns null for an unknown service, an unresolved country or a missing group; otherwise
        // the lookup below may still give null for an absent domain key.
        Map<String, String> serviceMap = getServiceMap(
                context1, httpClient, baseInfo, serviceName, needCache);
        if (serviceMap == null) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), serviceName);
            return null;
        }
        return serviceMap.get(domainName);
    }


    public List<ServiceEntry> parseCountryGroups(JSONArray groups) {
        String countriesKey = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        // Null or empty input yields a fresh empty list, never null.
        if (groups == null || groups.length() == 0) {
            return new ArrayList<>();
        }

        try {
            List<ServiceEntry> groupEntries = new ArrayList<>(16);

            for (int groupIndex = 0; groupIndex < groups.length(); groupIndex++) {
                JSONObject countryGroup = groups.getJSONObject(groupIndex);

                ServiceEntry serviceEntry = new ServiceEntry();
                // getString throws when a key is absent; the catch below then turns the whole call
                // into an empty list.
                serviceEntry.setGroupId(countryGroup.getString(XorStringDecoder._se_v1("").intern()));
                serviceEntry.setName(countryGroup.getString(XorStringDecoder._se_v1("").intern()));
                serviceEntry.setDescription(countryGroup.getString(XorStringDecoder._se_v1("").intern()));

                JSONArray classifiedCountryArray = null;
                String fallbackCountriesKey = XorStringDecoder._se_v1("").intern();
                // The primary key is tried before the fallback key; if neither is present, only a
                // warning is logged and the check below ends the call.
                if (countryGroup.has(countriesKey)) {
                    classifiedCountryArray = countryGroup.getJSONArray(countriesKey);
                } else if (countryGroup.has(fallbackCountriesKey)) {
                    classifiedCountryArray = countryGroup.getJSONArray(fallbackCountriesKey);
                } else {
                    Logger.w(tag, XorStringDecoder._se_v1("").intern());
                }

                // The set collapses repeated country codes within one group.
                Set<String> classCountrys = new HashSet<>(16);
                // One group without countries, or with an empty array, makes the whole call return
                // an empty list and drops groups that were already parsed.
                if (classifiedCountryArray == null || classifiedCountryArray.length() == 0) {
                    return new ArrayList<>();
                }
                for (int countryIndex = 0; countryIndex < classifiedCountryArray.length();
                     countryIndex++) {
                    classCountrys.add((String)classifiedCountryArray.get(countryIndex));
                }
                serviceEntry.setCountries(classCountrys);
                groupEntries.add(serviceEntry);
            }
            return groupEntries;
        } catch (JSONException jsonException) {
            Logger.w(tag,
                    XorStringDecoder._se_v1("").intern(),
                    jsonException);
        }
        return new ArrayList<>();
    }


    /**
     * get the endpoint map of a service for the country group of the resolved country code
     *
     * @param context1 application context
     * @param httpClient the httpClient to be used
     * @param serviceName name of service who will be consult for.
     * @param baseInfo grs base info object
     * @param needCache need cache or not.
     * @return  null : error occurs or nothing found
     *          service settings map : success case
     */
    public Map<String, String> getServiceMap(Context context1, GrsHttpClient httpClient,
            GrsBaseInfo baseInfo, String serviceName, boolean needCache) {
        // Nothing in this class sets loaded, so lookups stay disabled until it is set elsewhere.
        if (!loaded) {
            return null;
        }
        String tag = XorStringDecoder._se_v1("").intern();
        if (configModel == null) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern());
            return null;
        }
        ServiceGroup serviceModel = configModel.getServiceGroup(serviceName);
        if (serviceModel == null) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern(), serviceName);
            return null;
        }
        // resolve the country code the service is looked up by
        String countryCode = CountryResolver.resolveCountry(context1,
                httpClient, serviceModel.getCountrySource(), baseInfo, needCache);
        if (countryCode == null) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern(), serviceModel.getCountrySource());
            return null;
        }

        String serviceCountryGroup;
        List<ServiceEntry> groupCountry = serviceModel.getCountryGroups();
        // Country groups attached to the service take precedence over the shared countryDomains
        // map built by fillCountryDomains.
        if (groupCountry != null && groupCountry.size() != 0) {
            // The map is rebuilt on every call rather than cached, so it reflects the current
            // baseInfo countries and countryCode.
            serviceCountryGroup = buildCountryMap(groupCountry, baseInfo, countryCode).get(countryCode);
        } else {
            serviceCountryGroup = countryDomains.get(countryCode);
        }

        // A country with no mapped group, or a group with no matching detail, ends in null here.
        ServiceDetail serviceDetail = serviceModel.getServiceDetail(serviceCountryGroup);
        if (serviceDetail == null) {
            return null;
        }

        return serviceDetail.getEndpoints();
    }

    /**
     * Maps the issue, registration and service countries from baseInfo, plus countryCode, to the
     * group id of each entry that lists them. Entries are visited in list order, so a later entry
     * overwrites an earlier one: with entries A{CN} and B{CN, DE} and countryCode CN, CN maps to
     * B's group id.
     */
    private Map<String, String> buildCountryMap(List<ServiceEntry> serviceEntries,
                                                GrsBaseInfo baseInfo, String countryCode) {
        Map<String, String> countryDomains = new ConcurrentHashMap<String, String>(16);
        // This seed entry is put first, so the map is never empty.
        countryDomains.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        for (ServiceEntry e : serviceEntries) {
            if (e.getCountries().contains(baseInfo.getIssueCountry())) {
                countryDomains.put(baseInfo.getIssueCountry(), e.getGroupId());
            }
            if (e.getCountries().contains(baseInfo.getRegCountry())) {
                countryDomains.put(baseInfo.getRegCountry(), e.getGroupId());
            }
            if (e.getCountries().contains(baseInfo.getSerCountry())) {
                countryDomains.put(baseInfo.getSerCountry(), e.getGroupId());
            }
            if (e.getCountries().contains(countryCode)) {
                Logger.v(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                countryDomains.put(countryCode, e.getGroupId());
            }
        }
        return countryDomains;
    }

    /**
     * Builds the shared countryDomains map from the global countryGroups, using the same
     * overwrite-in-order rule as buildCountryMap but without a resolved country code.
     */
    public void fillCountryDomains(GrsBaseInfo baseInfo) {
        // The seed entry is added even when there are no groups.
        countryDomains.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        if (countryGroups == null || countryGroups.isEmpty()) {
            return;
        }
        for (ServiceEntry e : countryGroups) {
            if (e.getCountries().contains(baseInfo.getIssueCountry())) {
                countryDomains.put(baseInfo.getIssueCountry(), e.getGroupId());
            }
            if (e.getCountries().contains(baseInfo.getRegCountry())) {
                countryDomains.put(baseInfo.getRegCountry(), e.getGroupId());
            }
            if (e.getCountries().contains(baseInfo.getSerCountry())) {
                countryDomains.put(baseInfo.getSerCountry(), e.getGroupId());
            }
        }
        // Clearing the groups means a repeat call only re-adds the seed, and it lets
        // loadWithFallbackParsers parse a country file again.
        countryGroups = null;
    }

    public Set<String> getServiceNames() {
        return serviceNames;
    }

    /**
     * Builds one ServiceGroup per service name. JSON errors propagate to the caller, and services
     * finished before the error stay registered.
     */
    public void parseServices(JSONArray grsServiceArray) throws JSONException {
        if (grsServiceArray == null || grsServiceArray.length() == 0) {
            return;
        }

        String tag = XorStringDecoder._se_v1("").intern();

        for (int grsServiceIndex = 0; grsServiceIndex < grsServiceArray.length(); grsServiceIndex++) {
            JSONObject serviceObject = grsServiceArray.getJSONObject(grsServiceIndex);
            ServiceGroup serviceGroup = new ServiceGroup();
            String serviceName = serviceObject.getString(XorStringDecoder._se_v1("").intern());
            serviceGroup.setName(serviceName);
            // Duplicate names are skipped, even when they come from a different file.
            if (serviceNames.contains(serviceName)) {
                continue;
            }
            // The name is marked before its details are parsed, so if parsing throws later, that
            // name is still blocked in subsequent files.
            serviceNames.add(serviceName);
            // Outside country mode, only the name is recorded and no group is stored in
            // configModel.
            if (countryMode) {
                serviceGroup.setCountrySource(serviceObject.getString(XorStringDecoder._se_v1("").intern()));

                JSONArray SPEndpoint = serviceObject.getJSONArray(XorStringDecoder._se_v1("").intern());
                for (int spEndpointIndex = 0; spEndpointIndex < SPEndpoint.length(); spEndpointIndex++) {
                    JSONObject object = (JSONObject) SPEndpoint.get(spEndpointIndex);
                    ServiceDetail serviceDetail = new ServiceDetail();
                    String groupKey = XorStringDecoder._se_v1("").intern();
                    String fallbackGroupKey = XorStringDecoder._se_v1("").intern();
                    // The group id comes from the primary key, then the fallback key, and
                    // otherwise from a default value.
                    if (object.has(groupKey)) {
                        serviceDetail.setGroupId(object.getString(groupKey));
                    } else if (object.has(fallbackGroupKey)) {
                        serviceDetail.setGroupId(object.getString(fallbackGroupKey));
                    } else {
                        Logger.v(tag, XorStringDecoder._se_v1("").intern());
                        String defaultValue = XorStringDecoder._se_v1("").intern();
                        serviceDetail.setGroupId(defaultValue);
                    }
                    JSONObject innerObject = object.getJSONObject(XorStringDecoder._se_v1("").intern());

                    // Copies every key of the endpoint object as a string, so this map becomes the
                    // result that getServiceMap returns for this group.
                    HashMap<String, String> innerMap = new HashMap<String, String>(16);
                    Iterator<?> iterator = innerObject.keys();
                    while (iterator.hasNext()) {
                        String innerKey = (String) iterator.next();
                        innerMap.put(innerKey, innerObject.getString(innerKey));
                    }
                    serviceDetail.setEndpoints(innerMap);
                    serviceGroup.addServiceDetail(serviceDetail.getGroupId(), serviceDetail);
                }

                List<ServiceEntry> groupCountrys = null;

                String groupsKey = XorStringDecoder._se_v1("").intern();
                String fallbackGroupsKey = XorStringDecoder._se_v1("").intern();
                // The country groups for this service are read from the primary key or the
                // fallback key; when both are absent they stay null.
                if (serviceObject.has(groupsKey)) {
                    groupCountrys = parseCountryGroups(serviceObject.getJSONArray(groupsKey));
                } else if (serviceObject.has(fallbackGroupsKey)) {
                    groupCountrys =
                            parseCountryGroups(serviceObject.getJSONArray(fallbackGroupsKey));
                } else {
                    Logger.i(tag, XorStringDecoder._se_v1("").intern());
                }
                // A null or empty list here makes getServiceMap fall back to the shared
                // countryDomains map.
                serviceGroup.setCountryGroups(groupCountrys);

                // configModel is created lazily by the first service stored.
                if (configModel == null) {
                    configModel = new GrsLocalResult();
                }
                configModel.addServiceGroup(serviceName, serviceGroup);
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Returns 0 on success and -1 on any JSON error; groups already stored by parseServices are
     * kept either way.
     */
    public int parseServiceJson(String serviceJson) {
        try {
            JSONObject allServices = new JSONObject(serviceJson);
            JSONArray grsServiceArray = allServices.getJSONArray(XorStringDecoder._se_v1("").intern());
            parseServices(grsServiceArray);
            return 0;
        } catch (JSONException jsonException) {
            Logger.w(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    jsonException);
        }
        return -1;
    }

    public int parseCountryJson(String countryJson) {
        String groupsKey = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        // The list is replaced before parsing, so a failed parse leaves countryGroups empty rather
        // than holding the previous groups.
        countryGroups = new ArrayList<>(16);
        try {
            JSONObject objectGroups = new JSONObject(countryJson);
            JSONArray groups = null;
            String fallbackGroupsKey = XorStringDecoder._se_v1("").intern();
            if (objectGroups.has(groupsKey)) {
                groups = objectGroups.getJSONArray(groupsKey);
            } else if (objectGroups.has(fallbackGroupsKey)) {
                groups = objectGroups.getJSONArray(fallbackGroupsKey);
            } else {
                Logger.e(tag, XorStringDecoder._se_v1("").intern());
            }
            // A document with neither groups key is a failure.
            if (groups == null) {
                return -1;
            }
            // Returns 0 even when parseCountryGroups returns an empty list after its own swallowed
            // error.
            countryGroups.addAll(parseCountryGroups(groups));
            return 0;
        } catch (JSONException jsonException) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern(),
                    jsonException);
        }
        return -1;
    }

    // runs the subclass parsers in turn; the first non-zero result stops loading
    private int loadWithParsers(String configJsonStr) {
        // A null or empty document fails before any parser runs.
        if (TextUtils.isEmpty(configJsonStr)) {
            return -1;
        }
        // parseLocalJson runs only in country mode; parseGrsJson and parseFallbackJson always run,
        // in that order.
        if (countryMode) {
            int result = parseLocalJson(configJsonStr);
            if (result != 0) {
                return result;
            }
        }
        int result = parseGrsJson(configJsonStr);
        if (result != 0) {
            return result;
        }
        return parseFallbackJson(configJsonStr);
    }

    /**
     * Parses the country groups and then the services from one asset document; it returns the
     * first non-zero result or the service result.
     */
    private int loadWithFallbackParsers(String configJsonStr) {
        if (TextUtils.isEmpty(configJsonStr)) {
            return -1;
        }
        // A country document is parsed only while no groups are held, so groups read from one file
        // are not replaced by the next file until fillCountryDomains clears them.
        if (countryMode && (countryGroups == null || countryGroups.isEmpty())) {
            int result = parseCountryJson(configJsonStr);
            if (result != 0) {
                return result;
            }
        }
        return parseServiceJson(configJsonStr);
    }

    private int findAssetConfig(Context context1) {
        String pathFlag = "";
        String tag = XorStringDecoder._se_v1("").intern();
        AssetManager am = context1.getAssets();
        int flag = -1;
        String configJsonStr;
        try {
            // Lists the assets under pathFlag; an empty listing returns -1 without parsing
            // anything.
            String[] assets = am.list(pathFlag);
            if (assets == null || assets.length <= 0) {
                return flag;
            }
            // Every asset whose name matches is parsed in listing order; once one loads, flag
            // stays 0 even if later files fail.
            for (String asset : assets) {
                String fileNamePattern = XorStringDecoder._se_v1("").intern();
                if (Pattern.matches(fileNamePattern, asset)) {
                    configJsonStr = AssetReader.readAssetFile(asset, context1);
                    if (loadWithFallbackParsers(configJsonStr) == 0) {
                        flag = 0;
                        Logger.i(tag, XorStringDecoder._se_v1("").intern());
                    }
                }
            }
        } catch (IOException ioException) {
            // An IOException from listing ends the scan and returns flag as it stood.
            Logger.w(tag, XorStringDecoder._se_v1("").intern());
        }
        return flag;
    }

    /**
     * Returns 0 when the named asset passes all the subclass parsers, and -1 otherwise, including
     * when the read gives no text.
     */
    private int checkLocalFile(String grsName, Context context1) {
        String configJsonStr = AssetReader.readAssetFile(grsName, context1);
        int flag = -1;
        if (0 == loadWithParsers(configJsonStr)) {
            Logger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            flag = 0;
        }
        return flag;
    }
}
