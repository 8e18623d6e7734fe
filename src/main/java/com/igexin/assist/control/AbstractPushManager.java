/*
 * Contract of a vendor channel: whether it works on this device, and the brand code it reports.
 */
package com.igexin.assist.control;

/** A phone maker's push channel that assists the SDK's own connection on that maker's devices. */
public interface AbstractPushManager {
    boolean isSupport();

    String getBrandCode();
}
