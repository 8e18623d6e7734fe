/*
 * Static entry points for reading and storing dynamic config maps and for registering change
 * listeners. Outside the main process, each method first hands the caller's context to
 * GtcProvider. It then delegates to the SdkCore or ConfigRegistry singleton, and the context is
 * not used otherwise. getConfig also validates its SdkConfig and returns null without reaching
 * SdkCore when a required field is empty.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.ConfigRegistry;
import com.getui.gtc.dyc.SdkCore;
import com.getui.gtc.dyc.log.DycLogger;

import java.util.Map;

public class ConfigManager {

    public static Map<String, Map<String, String>> getAllConfigs(Context context) {
        // for process check
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return SdkCore.getInstance().getAllConfigs();
    }

    /**
     * Returns null when isConfigValid fails, so callers must handle a null map.
     */
    public static Map<String, String> getConfig(Context context, SdkConfig config) {
        // for process check
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        // check params
        if (!isConfigValid(config)) {
            return null;
        }
        return SdkCore.getInstance().getConfig(config);
    }

    public static Map<String, String> getConfigMap(Context context, String id) {
        // for process check
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return SdkCore.getInstance().getConfigMap(id);
    }

    public static void addListener(Context context, SdkListener callback) {
        // for process check
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ConfigRegistry.getInstance().addListener(callback);
    }

    public static void putConfigMap(Context context, String id, Map<String, String> configMap){
        // for process check
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        SdkCore.getInstance().putConfigMap(id, configMap);
    }

    /**
     * Checks app id, key, secret and region in turn and logs an error for each empty one rather
     * than stopping at the first: a config missing both key and region logs two errors and returns
     * false. config must be non-null, since its getters are called directly.
     */
    private static boolean isConfigValid(SdkConfig config) {
        boolean valid = true;
        if (TextUtils.isEmpty(config.getAppId())) {
            DycLogger.logError(XorStringDecoder.decodeString("").intern() + config.getRegion());
            valid = false;
        }
        if (TextUtils.isEmpty(config.getAppKey())) {
            DycLogger.logError(XorStringDecoder.decodeString("").intern() + config.getRegion());
            valid = false;
        }
        if (TextUtils.isEmpty(config.getAppSecret())) {
            DycLogger.logError(XorStringDecoder.decodeString("").intern() + config.getRegion());
            valid = false;
        }

        if (TextUtils.isEmpty(config.getRegion())) {
            DycLogger.logError(XorStringDecoder.decodeString("").intern() + config.getRegion());
            valid = false;
        }
        return valid;
    }

    public static void removeListener(Context context, SdkListener callback) {
        // for process check
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ConfigRegistry.getInstance().removeListener(callback);
    }
}
