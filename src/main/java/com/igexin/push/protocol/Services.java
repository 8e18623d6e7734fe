/*
 * A single instance holds two things. Its clock asks the current reconnect state for the wait
 * before each connect, and its refresh zeroes the stored reconnect interval when the network
 * changes.
 */
package com.igexin.push.protocol;

import com.igexin.push.core.PushConfig;
import com.igexin.push.handler.ConnectStateManager;

/** The reconnect clock: each reading is the wait before the next connect, growing until the network changes. */
public final class Services {
    public static final Services instance = new Services();
    public final Clock clock = new Clock();

    private Services() {
    }

    /**
     * Returns the instance it is called on, so it is the same as using the static field.
     */
    public Services getInstance() {
        return this;
    }

    /** The network changed: the waits start over. */
    public void refresh() {
        PushConfig.reconnectInterval = 0L;
    }

    public static final class Clock {
        public long now() {
            // Looks the state up through the manager on every call, so a replaced state takes
            // effect at the next reading.
            return ConnectStateManager.Holder.getInstance().state.nextInterval();
        }
    }
}
