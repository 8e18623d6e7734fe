package com.huawei.hms.framework.network.grs.d;

import com.huawei.hms.framework.network.grs.utils.TimedCache;

/**
 * The request engine's name for {@link TimedCache}.
 */
public class d extends TimedCache {
    public static a a(String key) {
        return (a) getEntry(key);
    }

    public static void a(String key, a entry) {
        putEntry(key, entry);
    }

    public static class a extends CacheEntry {
        public a(long ttlMillis, long timestamp) {
            super(ttlMillis, timestamp);
        }

        public boolean a() {
            return isFresh();
        }
    }
}
