/*
 * Answers from android.os.Build fields alone, so no permission is needed.
 */
package com.xiaomi.push;

import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

/** What the SDK knows of the device. */
public class DeviceInfo {

    /** Whether the device is the SDK maker's own. */
    public static boolean isMakerDevice() {
        return XorStringDecoder._se_v1("").intern().equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The device id: a hash of the build's fingerprint, brand and model. */
    public static String getDeviceId() {
        // A 32-bit String hash, so different devices can collide, and a negative hash prints as
        // eight hex digits: -1 gives ffffffff.
        return Integer.toHexString((Build.FINGERPRINT + Build.BRAND + Build.MODEL).hashCode());
    }
}
