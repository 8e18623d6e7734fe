/*
 * Gathers device and app facts into three maps, all inside the constructor that the nested Builder
 * calls. Build values, the device id and the screen size go into the string map. Package name,
 * version and a receiver flag go into the object map, and network type goes into the extra map.
 * The putString, putObject and putExtra helpers drop any entry with an empty key or a null or
 * empty value, so a missing fact leaves no key behind. The maps are filled once per collector and
 * afterwards are only handed out through the getters.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H0340455e;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.base.util.DeviceUtils;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoCollector {

    private final static String logTag = "";
    /**
     * Holds the build values, the device id and the joined screen resolution.
     */
    private final HashMap<String, String> stringParams = new HashMap<String, String>();
    private final HashMap<String, Object> objectParams = new HashMap<String, Object>();
    private final HashMap<String, Object> extraParams = new HashMap<String, Object>();

    private DeviceInfoCollector(Builder builder) {
        putBuildInfo();
        // With no context, only the build values from putBuildInfo are collected.
        if (Builder.getContext(builder) != null) {
            putDeviceId(Builder.getContext(builder));
            putScreenSize(Builder.getContext(builder));
            putNetworkType(Builder.getContext(builder));
            putAppInfo(Builder.getContext(builder));
        }

        DebugLogger.i(logTag, H0340455e._se_v1("").intern());
    }

    private void putResolution(String key, int width, int height) {
        // A width of 1080 and a height of 2340 become a single string, the two numbers joined by a
        // decoded separator.
        String value = width + H0340455e._se_v1("").intern() + height;
        stringParams.put(key, value);
    }

    private void putObject(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            return;
        }
        // Only empty strings are skipped, so a non-string value such as an Integer 0 is still
        // stored.
        if (value instanceof String && ((String) value).isEmpty()) {
            return;
        }
        objectParams.put(key, value);
    }

    private void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so a missing device id or build value
        // adds no key.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        stringParams.put(key, value);
    }

    private void putDeviceId(Context context) {
        String deviceId = DeviceIdentifier.getDeviceId(context);
        putString(H0340455e._se_v1("").intern(), deviceId);
    }

    private void putExtra(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            return;
        }
        if (value instanceof String && ((String) value).isEmpty()) {
            return;
        }

        extraParams.put(key, value);
    }

    private void putNetworkType(Context context) {
        String netWorkType = MzSystemUtils.getNetWorkType(context);
        // Network type goes into the extra map rather than the string map, so the reporter sends
        // it under its own key.
        putExtra(H0340455e._se_v1("").intern(), netWorkType);
    }

    private void putBuildInfo() {
        String brand = Build.BRAND;
        putString(H0340455e._se_v1("").intern(), brand);

        String model = Build.MODEL;
        putString(H0340455e._se_v1("").intern(), model);

        String version = android.os.Build.VERSION.RELEASE;
        putString(H0340455e._se_v1("").intern(), version);

        String display = Build.DISPLAY;
        putString(H0340455e._se_v1("").intern(), display);

        String language = MzSystemUtils.getCurrentLanguage();
        putString(H0340455e._se_v1("").intern(), language);
    }

    private void putAppInfo(Context context) {
        String packageName = context.getPackageName();
        putObject(H0340455e._se_v1("").intern(), packageName);

        String versionName = MzSystemUtils.getAppVersionName(context);
        putObject(H0340455e._se_v1("").intern(), versionName);

        Integer versionCode = MzSystemUtils.getAppVersionCode(context);
        // The version code is boxed, so a null result is skipped by putObject rather than unboxed.
        putObject(H0340455e._se_v1("").intern(), versionCode);

        // The flag is 1 when findReceiver returns a non-empty name and 0 otherwise, and as a
        // non-null Integer it is always stored.
        int hasReceiver = !TextUtils.isEmpty(MzSystemUtils.findReceiver(context, H0340455e._se_v1("").intern(), context.getPackageName())) ? 1 : 0;
        putObject(H0340455e._se_v1("").intern(), hasReceiver);
    }

    public Map<String, String> getStringParams() {
        // The live map is returned rather than a copy, so any change a caller makes shows up in
        // the collector.
        return stringParams;
    }

    /**
     * Also called from the constructor, and a later call overwrites the same resolution key.
     */
    public void putScreenSize(Context context) {
        Point point = DeviceUtils.getScreenSize(context);
        // When no size is available, an error is logged and the resolution entry is left out.
        if (point == null) {
            DebugLogger.e(logTag, H0340455e._se_v1("").intern());
            return;
        }
        int width = point.x;
        int height = point.y;
        putResolution(H0340455e._se_v1("").intern(), width, height);
    }

    public Map<String, Object> getObjectParams() {
        return objectParams;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public static class Builder {
        private Context context = null;

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Each build runs the whole collection again from scratch.
         */
        public DeviceInfoCollector build() {
            return new DeviceInfoCollector(this);
        }
    }
}
