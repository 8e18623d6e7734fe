/*
 * Exposes the core database's download-record table under another class name. The field reads the
 * core singleton, so touching this class also builds the core database.
 */
package com.getui.gtc.data.config;

import com.getui.gtc.db.CacheTable;

/** The file downloader's name for the core's download-record table. */
public final class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    public final CacheTable sdkConfigManager = com.getui.gtc.db.ConfigManager.Holder.getInstance().sdkConfigManager;

    public static ConfigManager getInstance() {
        return instance;
    }
}
