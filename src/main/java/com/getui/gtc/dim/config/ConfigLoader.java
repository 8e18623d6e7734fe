/*
 * Parses delimited key/value config strings into two shared maps on DeviceInfo. Creating an
 * instance also registers DeviceInfo's receiver with the app context for one intent action.
 * loadConfig lower-cases only the keys and fills packageCodeMap, while loadLowerConfig lower-cases
 * the whole string first and fills romVendorMap. Items that do not split into at least two parts
 * are skipped, and a repeated key overwrites the earlier value.
 */
package com.getui.gtc.dim.config;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H0340455e;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.device2.DimLogger;

import java.util.HashMap;
import java.util.Map;

public final class ConfigLoader {

    /**
     * Holder idiom: the JVM creates the instance, and so registers the receiver, on the first
     * getInstance call.
     */
    public static final class InstanceHolder {
        private static final ConfigLoader instance = new ConfigLoader((byte) 0);

        public static ConfigLoader getInstance() {
            return instance;
        }
    }

    public final Map<String, Integer> entries = new HashMap<>();

    private ConfigLoader() {
        IntentFilter intentFilter = new IntentFilter(H0340455e._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.receiver, intentFilter);
    }

    /**
     * Delegates to the private constructor, so every call registers the receiver again, not only
     * the holder's call.
     */
    public ConfigLoader(byte b) {
        this();
    }

    /**
     * Null or empty input changes nothing. String.split treats both separators as regular
     * expressions. Split drops trailing empty strings, so an item like "a" followed only by the
     * link text gives one part and is skipped. An item with three parts keeps only the first two.
     */
    public static void loadConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }

        String[] items = config.split(H0340455e._se_v1("").intern());
        for (String item : items) {
            item = item.trim();
            String linkText = H0340455e._se_v1("").intern();
            String[] str = item.split(linkText);
            if (str.length >= 2) {
                DeviceInfo.packageCodeMap.put(str[0].trim().toLowerCase(), str[1].trim());

                DimLogger.logDebug(
                        new StringBuilder(H0340455e._se_v1("").intern())
                                .append(str[0].trim()).append(linkText).append(str[1].trim())
                                .toString()
                );
            }
        }
    }

    public static void loadLowerConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }

        // Lower-casing happens before splitting, so the separators are matched against lower-cased
        // text and the stored values are lower-case too.
        String[] items = config.toLowerCase().split(H0340455e._se_v1("").intern());
        for (String item : items) {
            item = item.trim();
            String linkText = H0340455e._se_v1("").intern();
            String[] str = item.split(linkText);
            if (str.length >= 2) {
                DeviceInfo.romVendorMap.put(str[0].trim(), str[1].trim());

                DimLogger.logDebug(
                        new StringBuilder(H0340455e._se_v1("").intern())
                                .append(str[0].trim()).append(linkText).append(str[1].trim())
                                .toString()
                );
            }
        }
    }
}
