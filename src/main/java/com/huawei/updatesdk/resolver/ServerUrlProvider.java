/*
 * Base for choosing the update server URL per service country; a subclass supplies the service
 * name, the local fallback URL and the country code. getServerUrl asks GRS when a service country
 * is set, and falls back to getLocalUrl when none is set or GRS yields nothing. refreshServerUrl
 * gates a remote query on QueryChecker and a one-day age check. While the data is still fresh, it
 * puts the stored URL for that country into UpdateConfig instead.
 */
package com.huawei.updatesdk.resolver;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.log.UpdateLogger;
import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.base.framework.context.ContextHolder;
import com.huawei.updatesdk.core.check.QueryChecker;
import com.huawei.updatesdk.storage.KeyValueStore;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class ServerUrlProvider {
    /**
     * GRS failures of any kind, Errors included, are caught and logged, so a failed lookup and an
     * empty one end in the same local fallback.
     */
    private String fetchUrlFromGrs(Context context, String countryCode) {
        String tag = XorStringDecoder._se_v1("").intern();
        String serverUrl = null;

        try {
            GrsBaseInfo config = new GrsBaseInfo();
            config.setSerCountry(countryCode);
            GrsClient client = new GrsClient(context, config);
            String serviceName = getServiceName();
            String key = XorStringDecoder._se_v1("").intern();
            serverUrl = client.synGetGrsUrl(serviceName, key);
        } catch (Throwable t) {
            UpdateLogger.logWarn(tag, XorStringDecoder._se_v1("").intern() + t.toString());
        }

        if (TextUtils.isEmpty(serverUrl)) {
            UpdateLogger.logInfo(tag, XorStringDecoder._se_v1("").intern());
            return getLocalUrl(context);
        }

        String host = extractHost(serverUrl);
        UpdateLogger.logInfo(tag, XorStringDecoder._se_v1("").intern() + host);
        return serverUrl;
    }

    private String extractHost(String url) {
        if (url == null) {
            return null;
        }
        try {
            // With no dot, indexOf returns -1 and substring throws; the exception is caught and
            // the method returns null.
            int dotIndex = url.indexOf('.');
            return url.substring(0, dotIndex);
        } catch (Exception e) {
            String errorMsg = e.toString();
            ErrorLogger.logMessage(XorStringDecoder._se_v1("").intern(), errorMsg);
            return null;
        }
    }

    private boolean shouldRefresh(Context context, String countryCode) {
        if (!QueryChecker.canQuery(context, countryCode, isLocalOnly())) {
            return false;
        }

        KeyValueStore store = KeyValueStore.getInstance();
        long lastUpdateTime = store.getLastUpdateTime(countryCode);
        // Taking abs counts a stamp in the future the same as one in the past, so a stamp two
        // hours off either way gives 7,200,000 ms.
        long elapsed = Math.abs(System.currentTimeMillis() - lastUpdateTime);

        // the stored url is reused for one day
        if (elapsed >= 86400000L) {
            return true;
        }

        // Within the day no query runs; the stored URL for this country goes into UpdateConfig
        // instead, and false tells refreshServerUrl to stop.
        KeyValueStore store2 = KeyValueStore.getInstance();
        String cachedUrl = store2.getString(countryCode);
        UpdateConfig updateConfig = UpdateConfig.getInstance();
        updateConfig.setServerUrl(cachedUrl);
        return false;
    }

    public abstract String getServiceName();

    public abstract String getLocalUrl(Context context);

    public abstract void parseUrls(List<String> urlList);

    public abstract String getCountryCode();

    /**
     * Passed to QueryChecker.canQuery; AssetServerUrlProvider overrides it to return true.
     */
    public boolean isLocalOnly() {
        return false;
    }

    /**
     * Hook that save calls with the chosen service country; it does nothing by default.
     */
    public void onUrlSelected(String url) {
    }

    // Keeps the service country that the store's answer gives, which takes getServerUrl to GRS, and selects it.
    public void save(String serviceCountry) {
        UpdateConfig.getInstance().setServiceCountry(serviceCountry);
        onUrlSelected(serviceCountry);
    }

    public String getServerUrl(Context context) {
        UpdateConfig config = UpdateConfig.getInstance();
        String countryCode = config.getServiceCountry();

        if (TextUtils.isEmpty(countryCode)) {
            UpdateLogger.logInfo(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return getLocalUrl(context);
        }

        return fetchUrlFromGrs(context, countryCode);
    }

    public void refreshServerUrl() {
        Context context = ContextHolder.getInstance().getContext();
        String countryCode = getCountryCode();
        boolean shouldUpdate = this.shouldRefresh(context, countryCode);

        if (!shouldUpdate) {
            return;
        }

        String urlPattern = XorStringDecoder._se_v1("").intern();
        // The decoded pattern receives the country code as its format argument, and Locale.ROOT
        // keeps the formatting independent of the device locale.
        String formattedUrl = String.format(Locale.ROOT, urlPattern, countryCode);

        AsyncTask<Void, Void, String> task = new UriQueryTask(formattedUrl, countryCode);
        // A new single-thread executor is created on each refresh, so this query runs alone on its
        // own thread.
        Executor executor = Executors.newSingleThreadExecutor();
        task.executeOnExecutor(executor, new Void[0]);

        // waits at most one second for the query
        try {
            // get blocks the calling thread. On timeout, interruption or task failure, the
            // exception is logged and the method returns, and a timeout does not cancel the task.
            task.get(1000L, TimeUnit.MILLISECONDS);
        } catch (Exception ex) {
            String errorMsg = XorStringDecoder._se_v1("").intern() + ex.toString();
            UpdateLogger.logError(XorStringDecoder._se_v1("").intern(), errorMsg);
        }
    }
}
