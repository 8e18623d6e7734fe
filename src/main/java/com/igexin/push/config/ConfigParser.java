/*
 * Reads the server's JSON config into SdkConfig's static fields, with one opt call per setting
 * that uses the field's current value as its fallback.
 */
package com.igexin.push.config;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/** Applies the config the server sends (JSON) to the SDK's settings; what it leaves out keeps its value. */
public final class ConfigParser {
    private ConfigParser() {
    }

    /**
     * {@code fromServer}: the config came from the config server now, not from the stored copy. Text that is not
     * a JSON object is refused with an {@link IllegalArgumentException}.
     */
    public static void parse(String config, boolean fromServer) {
        JSONObject json;
        // The text is parsed before any field is set, so text that is refused, such as [1],
        // changes nothing.
        try {
            json = new JSONObject(config);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // A key that is missing, or whose value cannot be read as the requested type, keeps the
        // current value, so parsing {} changes no field.
        SdkConfig.packageBlacklist = json.optString(XorStringDecoder.decodeString("").intern(), SdkConfig.packageBlacklist);
        SdkConfig.propertyBlacklist = json.optString(XorStringDecoder.decodeString("").intern(), SdkConfig.propertyBlacklist);
        SdkConfig.brandVersionRanges = json.optString(XorStringDecoder.decodeString("").intern(), SdkConfig.brandVersionRanges);
        SdkConfig.deviceRules = json.optString(XorStringDecoder.decodeString("").intern(), SdkConfig.deviceRules);
        SdkConfig.keywordList = json.optString(XorStringDecoder.decodeString("").intern(), SdkConfig.keywordList);
        SdkConfig.prefixWhitelist = json.optString(XorStringDecoder.decodeString("").intern(), SdkConfig.prefixWhitelist);
        // The hour, duration and size settings are ints, while the expiry and polling interval are
        // longs. The opt calls coerce both numbers and numeric strings, so "5" gives 5.
        SdkConfig.silentStartHour = json.optInt(XorStringDecoder.decodeString("").intern(), SdkConfig.silentStartHour);
        SdkConfig.silentDuration = json.optInt(XorStringDecoder.decodeString("").intern(), SdkConfig.silentDuration);
        SdkConfig.httpBodyLimitKb = json.optInt(XorStringDecoder.decodeString("").intern(), SdkConfig.httpBodyLimitKb);
        SdkConfig.expireTime = json.optLong(XorStringDecoder.decodeString("").intern(), SdkConfig.expireTime);
        SdkConfig.pollingInterval = json.optLong(XorStringDecoder.decodeString("").intern(), SdkConfig.pollingInterval);
    }
}
