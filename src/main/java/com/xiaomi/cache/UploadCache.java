/*
 * Adds to EventCache's one-record entry a way to replace the whole pending map at once; persist
 * and loadAndUpload then work from that state.
 */
package com.xiaomi.cache;

import com.xiaomi.stats.cache.EventCache;
import com.xiaomi.stats.config.BaseEvent;

import java.util.ArrayList;
import java.util.HashMap;

/** The upload events' cache: the pending events by app, flushed into files (persist) and sent from them. */
public interface UploadCache extends EventCache {
    void setCache(HashMap<String, ArrayList<BaseEvent>> pendingItems);

    void loadAndUpload();

    void persist();
}
