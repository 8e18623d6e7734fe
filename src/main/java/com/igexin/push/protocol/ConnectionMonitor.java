/*
 * One shared instance records the wall-clock time of the last heartbeat answer. The field is
 * volatile, so a reader on another thread sees the latest write.
 */
package com.igexin.push.protocol;

/** When the server last answered a heartbeat. */
public final class ConnectionMonitor {
    /**
     * Stays 0 until the first heartbeat arrives.
     */
    public volatile long lastHeartbeat;

    private ConnectionMonitor() {
    }

    public void onHeartbeat() {
        lastHeartbeat = System.currentTimeMillis();
    }

    public static final class Holder {
        private static final ConnectionMonitor INSTANCE = new ConnectionMonitor();

        private Holder() {
        }

        public static ConnectionMonitor getInstance() {
            return INSTANCE;
        }
    }
}
