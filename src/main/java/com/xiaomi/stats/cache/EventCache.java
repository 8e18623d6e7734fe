/*
 * The single entry point by which callers add one event to a cache.
 */
package com.xiaomi.stats.cache;

import com.xiaomi.stats.config.BaseEvent;

/** Takes one event into the pending events. */
public interface EventCache {
    void addRecord(BaseEvent event);
}
