/*
 * Keeps one process-wide list of SDK listeners. The copy-on-write list lets adds and removes run
 * while another thread iterates over it.
 */
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.SdkListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host SDKs' listeners on the dynamic config. */
public final class ConfigRegistry {

    private static final ConfigRegistry instance = new ConfigRegistry();

    private final List<SdkListener> listeners = new CopyOnWriteArrayList<>();

    public static ConfigRegistry getInstance() {
        return instance;
    }

    public void addListener(SdkListener listener) {
        // Null is ignored, and so is a listener already present by equals.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SdkListener listener) {
        // Removes one occurrence; an unknown listener changes nothing.
        listeners.remove(listener);
    }
}
