/*
 * Holds one upgrade offer that Beta reads from the strategy JSON.
 */
package com.tencent.bugly.beta;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONObject;

/** An upgrade the strategy server offers: its version, what is new, and where its APK lies. */
public class UpgradeInfo {
    public String title;
    public String newFeature;
    public String versionName;
    public int versionCode;
    public String apkUrl;
    public String apkMd5;
    public long fileSize;

    /**
     * Package-private, so only this package builds it; a missing field becomes an empty string or
     * 0.
     */
    UpgradeInfo(JSONObject strategy) {
        title = strategy.optString(XorStringDecoder._se_v1("").intern());
        newFeature = strategy.optString(XorStringDecoder._se_v1("").intern());
        versionName = strategy.optString(XorStringDecoder._se_v1("").intern());
        // optInt also accepts a number in text form, such as "12"; anything else unreadable
        // becomes 0.
        versionCode = strategy.optInt(XorStringDecoder._se_v1("").intern());
        apkUrl = strategy.optString(XorStringDecoder._se_v1("").intern());
        apkMd5 = strategy.optString(XorStringDecoder._se_v1("").intern());
        fileSize = strategy.optLong(XorStringDecoder._se_v1("").intern());
    }
}
