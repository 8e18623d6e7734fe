/*
 * A holder for the current reconnect state, which starts as a ReconnectBackoff, plus an on/off
 * switch. Services.Clock reads the state on every reading, so assigning a new state changes all
 * later waits.
 */
package com.igexin.push.handler;

/** Holds the reconnect state that the reconnect clock reads. */
public final class ConnectStateManager {
    public boolean enabled = true;
    public ConnectState state = new ReconnectBackoff();

    private ConnectStateManager() {
    }

    public static final class Holder {
        private static final ConnectStateManager INSTANCE = new ConnectStateManager();

        private Holder() {
        }

        public static ConnectStateManager getInstance() {
            return INSTANCE;
        }
    }
}
