/*
 * Holds the app name and three country codes of a lookup, and turns them into a query string and a
 * cache key. getGrsParasKey puts the package name in front of the query that getGrsReqParamJoint
 * builds from the stored app name. getGrsParasTag returns that same key. Two infos with equal
 * fields therefore map to one key within an app.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

/**
 * What a GRS lookup is made for: the app and the countries it serves, is registered in and was issued for.
 */
public class GrsBaseInfo {
    private String appName;

    private String serCountry;

    private String regCountry;

    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    /**
     * The request's query: the app name given and each country that is set, as key=value pairs joined by '&'.
     */
    public String getGrsReqParamJoint(boolean isRegion, boolean isDefault, String rspAppName, Context context) {
        StringBuilder joint = new StringBuilder();
        // Pairs are appended in a fixed order and empty values are skipped. With rspAppName "a",
        // serCountry "CN" and the other two unset, the result is two pairs joined by a single '&'.
        append(joint, XorStringDecoder._se_v1("").intern(), rspAppName);
        append(joint, XorStringDecoder._se_v1("").intern(), serCountry);
        append(joint, XorStringDecoder._se_v1("").intern(), regCountry);
        append(joint, XorStringDecoder._se_v1("").intern(), issueCountry);
        return joint.toString();
    }

    private static void append(StringBuilder joint, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // An empty builder means nothing has been written yet, so the separator only ever goes
        // between pairs, never at the start or end.
        if (joint.length() > 0) {
            joint.append('&');
        }
        joint.append(key).append('=').append(value);
    }

    /** The key under which the answers for this app and these countries are kept. */
    public String getGrsParasKey(boolean isRegion, boolean isDefault, Context context) {
        // No separator is placed between the package name and the query; the key is the two
        // strings run together.
        return context.getPackageName() + getGrsReqParamJoint(isRegion, isDefault, appName, context);
    }

    public String getGrsParasTag(boolean isRegion, boolean isDefault, Context context) {
        return getGrsParasKey(isRegion, isDefault, context);
    }
}
