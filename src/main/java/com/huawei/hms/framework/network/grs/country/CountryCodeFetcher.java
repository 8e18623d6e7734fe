/*
 * Finds the device's country code from the SIM's country, falling back to the default locale, and
 * upper-cases it. The last result is kept in a static field shared by all instances.
 */
package com.huawei.hms.framework.network.grs.country;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.source.GrsDataSource;

import java.util.Locale;

/**
 * The device's country: the SIM's country, else the locale's; kept once found when the caller allows it.
 */
public class CountryCodeFetcher {
    /**
     * Volatile, so a value written by one thread is seen by the others; every uncached call
     * overwrites it.
     */
    private static volatile String cachedCountry;

    private final Context context;

    public CountryCodeFetcher(Context context, GrsDataSource dataSource, GrsBaseInfo grsBaseInfo) {
        this.context = context;
    }

    public String fetchCountryCode(boolean useCache) {
        // With useCache false the code is always read again and replaces the cached value.
        if (useCache && cachedCountry != null) {
            return cachedCountry;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            // The locale's country can be an empty string, and that empty value is then cached.
            country = Locale.getDefault().getCountry();
        }
        // For example, a SIM country of de becomes DE.
        cachedCountry = country.toUpperCase(Locale.ROOT);
        return cachedCountry;
    }
}
