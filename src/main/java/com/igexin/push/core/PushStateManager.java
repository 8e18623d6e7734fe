/*
 * Holds the latest connection event and the time of the last heartbeat, and works out the
 * heartbeat interval from the app's setting.
 */
package com.igexin.push.core;

import com.igexin.push.config.PushSwitches;

/** The connection's state, and the interval of its session checks. */
public final class PushStateManager {
    private static final PushStateManager INSTANCE = new PushStateManager();
    /**
     * 240000 ms is four minutes.
     */
    private static final long DEFAULT_INTERVAL = 240000L;

    public enum Event {
        NETWORK_CHANGE, DISCONNECT, DISCONNECTED
    }

    public enum ConnectionEvent {
        HEARTBEAT
    }

    public volatile Event state;
    public volatile long lastHeartbeat;

    private PushStateManager() {
    }

    public static PushStateManager getInstance() {
        return INSTANCE;
    }

    /** The app's heartbeat setting (seconds) when it gave one, else the default. */
    public long getInterval() {
        // For example, a setting of 60 seconds gives 60000 ms, while 0 or a negative value falls
        // back to 240000 ms.
        return PushSwitches.heartbeatInterval > 0 ? PushSwitches.heartbeatInterval * 1000L : DEFAULT_INTERVAL;
    }

    public void onEvent(ConnectionEvent event) {
        // Any connection event records the current time; the event's type is not looked at.
        lastHeartbeat = System.currentTimeMillis();
    }

    public void setState(Event event) {
        state = event;
    }

    /**
     * Does the same as setState.
     */
    public void transition(Event event) {
        state = event;
    }
}
