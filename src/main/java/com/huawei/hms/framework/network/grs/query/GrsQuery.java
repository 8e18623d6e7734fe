/*
 * Looks up a service URL in the local cache and, when that URL is empty or the stored expiry stamp
 * counts as expired, records a report entry in the preferences store and asks the cache manager's
 * request controller for fresh data. The constructor only stores its arguments, and query reads
 * local data, preferences and the request controller through the one shared cache manager. In
 * synchronous mode the URL is parsed again from the server response; in asynchronous mode the
 * cached URL is returned straight after the request is issued.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.ServiceUrlParser;
import com.huawei.hms.framework.network.grs.cache.GrsCacheManager;
import com.huawei.hms.framework.network.grs.cache.PreferencesStore;
import com.huawei.hms.framework.network.grs.report.ReportInfo;
import com.huawei.hms.framework.network.grs.utils.ExpiryUtils;

import org.json.JSONException;

/**
 * Resolves a service URL from the local cache and refreshes it from the server
 * when it is missing or expired.
 */
public class GrsQuery {
    private Context context;

    private GrsBaseInfo grsBaseInfo;

    private GrsCacheManager cache;

    public GrsQuery(Context context, GrsCacheManager cache, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        this.grsBaseInfo = grsBaseInfo;
        this.cache = cache;
    }

    public String query(boolean isSync) {
        String cachedData = cache.getLocalCache().get(XorStringDecoder.decodeString("").intern(), "");
        String grsParaHead = XorStringDecoder.decodeString("").intern();
        String routePolicy = XorStringDecoder.decodeString("").intern();
        String serviceUrl = ServiceUrlParser.parse(cachedData, grsParaHead, routePolicy);
        String cachedUrlMessage = XorStringDecoder.decodeString("").intern() + serviceUrl;
        String tag = XorStringDecoder.decodeString("").intern();
        Logger.i(tag, cachedUrlMessage);
        String expireStamp = cache.getLocalCache().get(XorStringDecoder.decodeString("").intern(),
                XorStringDecoder.decodeString("").intern());
        // Stays 0 when the stamp is empty, fails the pattern check or cannot be parsed, and
        // ExpiryUtils then decides how 0 is treated.
        long expireTime = 0L;
        // The pattern check runs before parsing, and the catch still covers strings that pass it
        // but that Long.parseLong rejects.
        if (!TextUtils.isEmpty(expireStamp) && expireStamp.matches(XorStringDecoder.decodeString("").intern())) {
            try {
                expireTime = Long.parseLong(expireStamp);
            } catch (NumberFormatException e) {
                Logger.w(tag, XorStringDecoder.decodeString("").intern(), e);
            }
        }
        if (TextUtils.isEmpty(serviceUrl) || ExpiryUtils.isExpired(expireTime)) {
            ReportInfo reportInfo = new ReportInfo(grsBaseInfo, context);
            reportInfo.addName(grsParaHead);
            // If no preferences store exists, nothing is recorded and null is passed on to the
            // request controller.
            PreferencesStore checkPolicyHelper = cache.getPreferences();
            if (checkPolicyHelper != null) {
                String onlyOnceKey = XorStringDecoder.decodeString("").intern();
                String everSucDataJson = checkPolicyHelper.getString(onlyOnceKey, "");
                String mergedJson = null;
                try {
                    // On JSONException mergedJson stays null, so the stored value below is left
                    // untouched.
                    mergedJson = JsonArrayMerger.mergeJson(everSucDataJson, reportInfo.toJson());
                } catch (JSONException e) {
                    Logger.w(tag, XorStringDecoder.decodeString("").intern(), e);
                }
                // Only a non-empty merge result overwrites the stored entry.
                if (!TextUtils.isEmpty(mergedJson)) {
                    checkPolicyHelper.putString(onlyOnceKey, mergedJson);
                }
            }

            if (isSync) {
                // Synchronous query refresh
                GrsResponse grsResponse = cache.getRequestController().requestSync(reportInfo, grsParaHead, checkPolicyHelper);
                // A null response keeps the cached URL, which may be empty or expired.
                if (grsResponse != null) {
                    serviceUrl = ServiceUrlParser.parse(grsResponse.getContent(), grsParaHead, routePolicy);
                }
                Logger.i(tag, XorStringDecoder.decodeString("").intern() + serviceUrl);
            } else {
                // asynchronous query refresh, no return result
                Logger.i(tag, XorStringDecoder.decodeString("").intern());
                // Passes null where the sync call has no such argument.
                cache.getRequestController().requestAsync(reportInfo, null, grsParaHead, checkPolicyHelper);
            }
        }

        // Holds the refreshed URL only after a synchronous request that got a response, and
        // otherwise the cached parse result.
        return serviceUrl;
    }
}
