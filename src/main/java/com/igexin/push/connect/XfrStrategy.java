/*
 * A callback that takes a ConnectConfig.ProbeResult code together with the entry that was probed.
 */
package com.igexin.push.connect;

/** Takes the result of probing one address. */
public interface XfrStrategy {
    void onProbeResult(int result, AddressEntry entry);
}
