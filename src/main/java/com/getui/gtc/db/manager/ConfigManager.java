/*
 * Gives the report code the core's key-value store through its own singleton; the store is the
 * same object that the core database registered.
 */
package com.getui.gtc.db.manager;

import com.getui.gtc.db.ConfigStore;

/** The report tasks' name for the core's key-value table. */
public final class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    public final ConfigStore store = com.getui.gtc.db.ConfigManager.Holder.getInstance().configStore;

    public static ConfigManager getInstance() {
        return instance;
    }
}
