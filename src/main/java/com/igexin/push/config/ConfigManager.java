package com.igexin.push.config;

import com.igexin.push.core.cache.PropertyFile;

/** Stores the settings the app or the server changed. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void save(String key, Object value) {
        PropertyFile.getInstance().put(key, value);
    }
}
