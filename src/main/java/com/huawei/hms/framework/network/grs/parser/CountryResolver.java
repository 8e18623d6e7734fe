/*
 * Chooses a country code for a request from an ordered list of source names. resolveCountry
 * returns null for an empty list and a fixed decoded value for either of two special lists. Any
 * other list goes to pickCountry, which splits it on a decoded separator and skips parts not in
 * countryCodes. For a recognized part, it returns the service, registration or issue country from
 * GrsBaseInfo if that field is non-empty and not the excluded value. One decoded part instead asks
 * CountryCodeFetcher for the country.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.country.CountryCodeFetcher;
import com.huawei.hms.framework.network.grs.source.GrsDataSource;

import java.util.Collections;
import java.util.Set;

public class CountryResolver {
    private static final String TAG = "";
    /**
     * Built once at class load; the unmodifiable wrapper stops callers from changing the
     * recognized sources.
     */
    public static final Set<String> countryCodes = Collections.unmodifiableSet(new CountryCodeSet(16));

    /**
     * A null or empty list gives null, which differs from the empty string pickCountry returns
     * when no part matches.
     */
    public static String resolveCountry(Context context, GrsDataSource dataSource, String countrySources, GrsBaseInfo grsBaseInfo, boolean countryMode) {
        if (TextUtils.isEmpty(countrySources)) {
            Logger.w(TAG, XorStringDecoder._se_v1("").intern());
            return null;
        } else if (XorStringDecoder._se_v1("").intern().equals(countrySources)
                || XorStringDecoder._se_v1("").intern().equals(countrySources)) {
            Logger.v(TAG, XorStringDecoder._se_v1("").intern());
            return XorStringDecoder._se_v1("").intern();
        } else {
            return pickCountry(context, dataSource, countrySources, grsBaseInfo, countryMode);
        }
    }

    // Tries each listed source in order; the first one giving a usable country wins.
    private static String pickCountry(Context context, GrsDataSource dataSource, String countrySources, GrsBaseInfo grsBaseInfo, boolean countryMode) {
        // Read once up front, so every part of the list is tested against the same values.
        String serCountry = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountry = grsBaseInfo.getIssueCountry();
        for (String source : countrySources.split(XorStringDecoder._se_v1("").intern())) {
            // Parts are trimmed before each comparison, so spaces around separators do not matter.
            if (countryCodes.contains(source.trim())) {
                boolean isServiceSource = XorStringDecoder._se_v1("").intern().equals(source.trim());
                String excludedCountry = XorStringDecoder._se_v1("").intern();
                // A field equal to excludedCountry is treated as unusable, like an empty one, and
                // the loop moves on to later parts.
                if (isServiceSource && !TextUtils.isEmpty(serCountry) && !excludedCountry.equals(serCountry)) {
                    Logger.i(TAG, XorStringDecoder._se_v1("").intern() + serCountry);
                    return serCountry;
                }
                if (XorStringDecoder._se_v1("").intern().equals(source.trim())
                        && !TextUtils.isEmpty(regCountry) && !excludedCountry.equals(regCountry)) {
                    Logger.i(TAG, XorStringDecoder._se_v1("").intern() + regCountry);
                    return regCountry;
                }
                if (XorStringDecoder._se_v1("").intern().equals(source.trim())
                        && !TextUtils.isEmpty(issueCountry) && !excludedCountry.equals(issueCountry)) {
                    Logger.i(TAG, XorStringDecoder._se_v1("").intern() + issueCountry);
                    return issueCountry;
                }
                // Reaching here means this part's field was empty or excluded; unless the part
                // names the fetch source, the next part is tried.
                if (!XorStringDecoder._se_v1("").intern().equals(source.trim())) {
                    continue;
                }
                // The fetched code is returned without the empty or excluded checks, so it ends
                // the loop even when unusable.
                String fetchedCountry = new CountryCodeFetcher(context, dataSource, grsBaseInfo).fetchCountryCode(countryMode);
                Logger.i(TAG, XorStringDecoder._se_v1("").intern() + fetchedCountry);
                return fetchedCountry;
            }
        }
        // Empty string when every part was unrecognized or unusable.
        return "";
    }
}
