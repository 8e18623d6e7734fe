/*
 * Static get and put over TimedCache, typed to Entry, which records a TTL in milliseconds and the
 * time it was stored.
 */
package com.huawei.hms.framework.network.grs.d;

import com.huawei.hms.framework.network.grs.utils.TimedCache;

/**
 * The request engine's name for {@link TimedCache}.
 */
public class EngineCache extends TimedCache {
    public static Entry get(String key) {
        // Throws ClassCastException if an entry of another CacheEntry type was stored under this
        // key.
        return (Entry) getEntry(key);
    }

    public static void put(String key, Entry entry) {
        putEntry(key, entry);
    }

    public static class Entry extends CacheEntry {
        public Entry(long ttlMillis, long timestamp) {
            super(ttlMillis, timestamp);
        }
    }
}
