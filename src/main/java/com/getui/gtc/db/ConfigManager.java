/*
 * Owns one key-value store and one cache table, and registers them with an extra table in a new
 * database when the singleton is first built.
 */
package com.getui.gtc.db;

/** The core's database and its tables. */
public final class ConfigManager {

    public final ConfigStore configStore = new ConfigStore();
    /** Per config item: last download time and download count. */
    public final CacheTable sdkConfigManager = new CacheTable();

    private ConfigManager() {
        new GtcDatabase().addTables(configStore, sdkConfigManager, new ExtraTable());
    }

    /**
     * The holder delays construction, and so the database work, until getInstance is first called;
     * class initialisation makes it happen once.
     */
    public static final class Holder {
        private static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }
}
