/*
 * Returns the same value as PackageScanner.getDeviceSerial, which is the Build serial field.
 */
package com.igexin.push.util;

/** The device's own id, where the system still gives one. */
public final class DeviceSerial {
    private DeviceSerial() {
    }

    public static String get() {
        return PackageScanner.getDeviceSerial();
    }
}
