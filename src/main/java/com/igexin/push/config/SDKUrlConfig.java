/*
 * Keeps the push server addresses and service URLs as static state. The connect address and the
 * data-center config URLs are volatile, so a change made on one thread is seen by the next read on
 * another.
 */
package com.igexin.push.config;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The push server addresses, each "scheme://host:port"; the server's config replaces the built-in one. */
public final class SDKUrlConfig {
    public static String[] xfrAddress = {XorStringDecoder.decodeString("").intern()};
    public static String biUploadServiceUrl = XorStringDecoder.decodeString("").intern();
    private static volatile String connectAddress;
    private static volatile String[] idcConfigUrl;

    private SDKUrlConfig() {
    }

    /** The address the next connect uses: the one the address scheduler picked, else the first configured. */
    public static String getConnectAddress() {
        // Falls back to the first configured address while none has been picked; if the xfrAddress
        // array is empty, this throws ArrayIndexOutOfBoundsException.
        return connectAddress != null ? connectAddress : xfrAddress[0];
    }

    public static void setConnectAddress(String address) {
        connectAddress = address;
    }

    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }

    /** The server's location for this client, as its config names it. */
    public static void setLocation(String location) {
        // Writes the location into the core PushConfig, not into this class.
        PushConfig.currentLocation = location;
    }

    public static String[] getIdcConfigUrl() {
        // Returns the array that was last set, which is null until the first set.
        return idcConfigUrl;
    }

    public static void setIdcConfigUrl(String[] urls) {
        idcConfigUrl = urls;
    }

    public static String[] getXfrAddress() {
        // Returns the live array, so a write into it changes the addresses every caller sees.
        return xfrAddress;
    }

    public static List<String> getDefaultXfrList() {
        // Returns a fresh mutable list on each call, so changing the list leaves xfrAddress as it
        // is.
        return new ArrayList<>(Arrays.asList(xfrAddress));
    }

    public static boolean hasMultipleXfr() {
        return xfrAddress.length > 1;
    }
}
