/*
 * Reads device facts from Android's Build fields, its network interfaces and its secure settings.
 * collectDeviceInfo copies some of them into the shared PushConfig fields; the other getters read
 * afresh on each call.
 */
package com.igexin.push.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.igexin.push.core.PushConfig;

import java.net.NetworkInterface;

/** The device's identifiers, and the device conditions the service checks. */
public final class PackageScanner {
    private PackageScanner() {
    }

    /** Whether the scheduler must do without the alarm service; never on this platform. */
    public static boolean isAlarmDisabled() {
        return false;
    }

    /** Whether the connection is paused by the service: its waits for replies stop counting. */
    public static boolean isSuspended() {
        return PushConfig.connectionPaused;
    }

    public static void collectDeviceInfo() {
        PushConfig.deviceModel = Build.MODEL;
        PushConfig.deviceSerial = getDeviceSerial();
        PushConfig.macAddress = getMacAddress();
        PushConfig.deviceTag = getDeviceTag();
    }

    public static String getDeviceSerial() {
        return Build.SERIAL;
    }

    public static String getMacAddress() {
        try {
            // Returns the first interface whose hardware address is exactly 6 bytes long, as 12
            // lowercase hex digits; interfaces with no address or another length are skipped.
            for (NetworkInterface nif : java.util.Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac != null && mac.length == 6) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // For a byte argument, %02x prints the unsigned low byte, so -1 gives "ff"
                        // and 10 gives "0a".
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Throwable ignored) {
        }
        // Any failure, or no suitable interface, gives an empty string, never null.
        return "";
    }

    public static String getDeviceTag() {
        // Brand and model are joined with no separator between them.
        return Build.BRAND + Build.MODEL;
    }

    public static String getDeviceDetail() {
        return Build.BRAND;
    }

    /** The app's target SDK level. */
    public static String getContextDetail(Context context) {
        return String.valueOf(context.getApplicationInfo().targetSdkVersion);
    }

    public static String getRuntimeDetail() {
        // Null if the system property is not set.
        return System.getProperty("java.vm.version");
    }

    /** The device's own id, a source for deriving keys. */
    public static String getKeySource() {
        // Null until the app context is set.
        return PushConfig.appContext == null ? null
                : Settings.Secure.getString(PushConfig.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
