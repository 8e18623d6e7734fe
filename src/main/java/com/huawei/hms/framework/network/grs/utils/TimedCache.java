/*
 * A process-wide cache of entries keyed by string, held in one static map shared by all callers.
 * getEntry and putEntry log the map size before and after each access. Nothing in this class
 * removes an entry, so a stale one stays until a put under the same key replaces it. Each
 * CacheEntry records a start time and a time-to-live, and isFresh checks them against
 * elapsedRealtime.
 */
package com.huawei.hms.framework.network.grs.utils;

import android.os.SystemClock;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimedCache {
    /**
     * ConcurrentHashMap rejects null keys and values, so a null key, or a null entry passed to
     * putEntry, throws NullPointerException.
     */
    private static Map<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>(16);

    public static CacheEntry getEntry(String key) {
        String msg = XorStringDecoder._se_v1("").intern() + cache.size();//查询前大小
        String tag = XorStringDecoder._se_v1("").intern();
        Logger.v(tag, msg);

        CacheEntry entry = cache.get(key);//查询

        Logger.v(tag, XorStringDecoder._se_v1("").intern() + cache.size());//查询后大小
        return entry;
    }

    public static void putEntry(String key, CacheEntry entry) {
        String msg = XorStringDecoder._se_v1("").intern() + cache.size();
        String tag = XorStringDecoder._se_v1("").intern();
        Logger.v(tag, msg);

        cache.put(key, entry);

        msg = XorStringDecoder._se_v1("").intern() + cache.size();
        Logger.v(tag, msg);
    }

    public static class CacheEntry {
        private long timestamp;
        private long ttlMillis;

        public CacheEntry(long ttlMillis, long timestamp) {
            this.ttlMillis = ttlMillis;
            this.timestamp = timestamp;
        }

        /**
         * 返回条目是否仍然可用于响应请求。
         */
        public boolean isFresh() {
            // The timestamp has to come from SystemClock.elapsedRealtime for this difference to
            // mean elapsed time. Example: with timestamp 10000 and ttl 5000, a reading of 15000
            // gives 5000 <= 5000, still fresh, while 15001 is stale.
            return SystemClock.elapsedRealtime() - this.timestamp <= this.ttlMillis;
        }
    }
}
