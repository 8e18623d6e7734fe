/*
 * Extends EventCache for perf events, held in two nested maps keyed by string, with persist and
 * upload steps.
 */
package com.xiaomi.cache;

import com.xiaomi.stats.cache.EventCache;
import com.xiaomi.stats.config.BaseEvent;

import java.util.HashMap;

/** The perf events' cache. */
public interface CacheStore extends EventCache {
    void loadAndUpload();

    void setCache(HashMap<String, HashMap<String, BaseEvent>> cache);

    void persist();
}
