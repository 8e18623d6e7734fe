/*
 * Routing refresh interval and channel codes, expressed in terms of ConnectConfig.
 */
package com.igexin.push.connect;

public final class XfrConfig {
    /** How long probed addresses are kept before they are probed again, in ms. */
    public static long refreshInterval = ConnectConfig.probeInterval;

    private XfrConfig() {
    }

    /** The routing channels: the wifi one is the primary. */
    public static final class ChannelType {
        /**
         * Compile-time constants, so PRIMARY is 1 and SECONDARY is 2.
         */
        public static final int PRIMARY = ConnectConfig.ChannelType.WIFI;
        public static final int SECONDARY = ConnectConfig.ChannelType.MOBILE;

        private ChannelType() {
        }
    }
}
