/*
 * Reads the active network from the ConnectivityManager system service; the platform gives null
 * when no default network is up, so callers must handle null.
 */
package com.vivo.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    public static NetworkInfo getNetworkInfo(Context context) {
        return context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
    }
}
