package com.xiaomi.cache;

import com.xiaomi.stats.cache.EventCache;
import com.xiaomi.stats.config.BaseEvent;

import java.util.HashMap;

/** The perf events' cache under its readable names; the short names hand on to them. */
public interface CacheStore extends EventCache {
    void loadAndUpload();

    void addRecord(BaseEvent event);

    void setCache(HashMap<String, HashMap<String, BaseEvent>> cache);

    void persist();

    @Override
    default void a(BaseEvent event) {
        addRecord(event);
    }

    default void a(HashMap<String, HashMap<String, BaseEvent>> cache) {
        setCache(cache);
    }

    default void b() {
        persist();
    }
}
