/*
 * An eager singleton: the instance is made when the class loads, and getInstance always returns
 * it.
 */
package com.igexin.push.config;

/** Applies the settings the app changed to the running service. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }
}
