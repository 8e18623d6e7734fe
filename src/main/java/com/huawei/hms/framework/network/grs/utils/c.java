package com.huawei.hms.framework.network.grs.utils;

import android.content.Context;

/**
 * The obfuscated name of {@link AssetReader}.
 */
public class c {
    public static String a(String assetFile, Context context) {
        return AssetReader.readAssetFile(assetFile, context);
    }
}
