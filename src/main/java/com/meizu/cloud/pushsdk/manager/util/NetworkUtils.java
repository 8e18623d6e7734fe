/*
 * Tells whether the device has a network connection.
 */
package com.meizu.cloud.pushsdk.manager.util;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

/** Whether the device is online. */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        // The device counts as online when the reported network type is neither null nor "".
        return !TextUtils.isEmpty(MzSystemUtils.getNetWorkType(context));
    }
}
