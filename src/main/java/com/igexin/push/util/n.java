package com.igexin.push.util;

/** The device's own id, where the system still gives one. */
public final class n {
    private n() {
    }

    public static String g() {
        return PackageScanner.getDeviceSerial();
    }
}
