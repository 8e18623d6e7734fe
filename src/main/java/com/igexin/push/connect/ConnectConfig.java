/*
 * Connection timing values and the integer codes for channel types and probe outcomes, used by the
 * routing classes.
 */
package com.igexin.push.connect;

public final class ConnectConfig {
    /** How long a probed address stays usable, in ms. */
    public static long addressTtl = 3600000L;
    /** How often the addresses are probed again, in ms. */
    public static long probeInterval = 3600000L;

    private ConnectConfig() {
    }

    public static final class ChannelType {
        public static final int WIFI = 1;
        public static final int MOBILE = 2;

        private ChannelType() {
        }
    }

    /**
     * ProbedRoutingManager acts only on SUCCESS; every other code is ignored.
     */
    public static final class ProbeResult {
        public static final int SUCCESS = 0;
        public static final int FAILURE = 1;

        private ProbeResult() {
        }
    }
}
