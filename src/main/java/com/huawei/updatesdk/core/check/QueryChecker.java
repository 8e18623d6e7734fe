/*
 * All three conditions must hold, checked left to right: localOnly, or a null or empty country
 * code, returns false before the network is checked.
 */
package com.huawei.updatesdk.core.check;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.updatesdk.base.common.util.network.NetworkUtils;

/** Whether the store app may be asked for a country's server URL. */
public final class QueryChecker {
    public static boolean canQuery(Context context, String countryCode, boolean localOnly) {
        return !localOnly && !TextUtils.isEmpty(countryCode) && NetworkUtils.isNetworkAvailable(context);
    }
}
