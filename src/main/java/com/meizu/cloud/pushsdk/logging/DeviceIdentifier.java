/*
 * Produces a device identifier string and keeps it in a static cache for later calls. getDeviceId
 * picks its source by checking a system property through SystemProperties. When the property is
 * set, it builds the value from Build.SERIAL joined with readSerialFromContext. Otherwise it reads
 * an id by reflection and falls back to TelephonyManager.
 */
package com.meizu.cloud.pushsdk.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.reflect.TargetClass;

public class DeviceIdentifier {
    private static String cachedDeviceId = "";

    public static String getDeviceId(Context context) {
        String deviceId = "";
        // Only a non-empty cached value short-circuits the lookup.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            deviceId = cachedDeviceId;
        } else if (!isSystemPropertyEmpty()) {
            deviceId = buildDeviceSerial(context);
        } else {
            deviceId = readTelephonyDeviceId(context);
        }
        // The result is cached whatever it is, so an empty or null result leaves the next call
        // free to try the sources again.
        cachedDeviceId = deviceId;
        return deviceId;
    }

    /**
     * Returns true when the property is unset or empty; a non-empty value is logged, and
     * getDeviceId then takes the serial-based path.
     */
    public static boolean isSystemPropertyEmpty() {
        String mode = SystemProperties.getSystemProperty(XorStringDecoder._se_v1("").intern());
        boolean no_mode = TextUtils.isEmpty(mode);
        String TAG = XorStringDecoder._se_v1("").intern();
        if (!no_mode) {
            DebugLogger.i(TAG, XorStringDecoder._se_v1("").intern() + mode);
            return false;
        } else {
            DebugLogger.i(TAG, XorStringDecoder._se_v1("").intern());
            return true;
        }
    }

    @SuppressLint(value = {"MissingPermission", "HardwareIds"})
    public static String readTelephonyDeviceId(Context context) {
        String deviceId = null;
        try {
            InvokeResult<String> invokeResult = TargetClass
                    .of(XorStringDecoder._se_v1("").intern())
                    .method(XorStringDecoder._se_v1("").intern(), new Class[0])
                    .invoke();
            // The reflected value is accepted only if the call succeeded and returned a non-empty
            // string.
            if (!(!invokeResult.success || TextUtils.isEmpty(invokeResult.value))) {
                deviceId = invokeResult.value;
            }
            // Fall back to the telephony service when reflection gave nothing.
            if (TextUtils.isEmpty(deviceId)) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(XorStringDecoder._se_v1("").intern());
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from getDeviceId, is printed, and the
            // method returns whatever id it had at that point, possibly null.
            e.printStackTrace();
        }
        return deviceId;
    }

    @SuppressLint(value = {"HardwareIds"})
    public static String readSerialFromContext(Context context) {
        return null;
    }

    private static String buildDeviceSerial(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        String serial = Build.SERIAL;
        String TAG = XorStringDecoder._se_v1("").intern();
        DebugLogger.i(TAG, XorStringDecoder._se_v1("").intern() + serial);
        // A non-empty serial is needed to go on. The result is the serial followed by the second
        // part, upper-cased with one fixed substring removed, and null when either part is empty.
        if (!TextUtils.isEmpty(serial)) {
            stringBuilder.append(serial);
            String os = readSerialFromContext(context);
            DebugLogger.e(TAG, XorStringDecoder._se_v1("").intern() + os);
            if (!TextUtils.isEmpty(os)) {
                return stringBuilder
                        .append(os.replace(XorStringDecoder._se_v1("").intern(), "").toUpperCase())
                        .toString();
            }
        }
        return null;
    }
}
