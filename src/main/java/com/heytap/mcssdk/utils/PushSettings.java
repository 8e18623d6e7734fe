/*
 * Process-wide singleton holding one volatile flag, false until setHasDefaultChannel is called, so
 * a write on one thread is seen by later reads on others.
 */
package com.heytap.mcssdk.utils;

/** The push SDK's settings for the life of the process: whether its default notification channel exists. */
public final class PushSettings {
    private static final PushSettings INSTANCE = new PushSettings();
    private volatile boolean hasDefaultChannel;

    public static PushSettings getInstance() {
        return INSTANCE;
    }

    public boolean hasDefaultChannel() {
        return this.hasDefaultChannel;
    }

    public void setHasDefaultChannel(boolean created) {
        this.hasDefaultChannel = created;
    }
}
