/*
 * Process-wide settings holder built as one eager singleton. Its fields are volatile, so a URL or
 * country set on one thread is seen by reads on other threads. The region code is not stored; it
 * is read from the default locale on each call.
 */
package com.huawei.updatesdk.service.otaupdate;

import java.util.Locale;

/**
 * The update SDK's settings: the store server's URL (the app's, or the one the store app gives), the country the
 * app is served in (as the store's answer to a check gives it), and the device's region.
 */
public final class UpdateConfig {
    private static final UpdateConfig INSTANCE = new UpdateConfig();

    private volatile String serverUrl;

    private volatile String serviceCountry;

    public static UpdateConfig getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServiceCountry() {
        return serviceCountry;
    }

    public void setServiceCountry(String serviceCountry) {
        this.serviceCountry = serviceCountry;
    }

    public String getRegionCode() {
        // Returns an empty string when the default locale has no country.
        return Locale.getDefault().getCountry();
    }
}
