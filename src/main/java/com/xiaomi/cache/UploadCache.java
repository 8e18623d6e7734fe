package com.xiaomi.cache;

import com.xiaomi.stats.cache.EventCache;
import com.xiaomi.stats.config.BaseEvent;

import java.util.ArrayList;
import java.util.HashMap;

/** The upload events' cache: the pending events by app, flushed into files (b) and sent from them (a). */
public interface UploadCache extends EventCache {
    void a(HashMap<String, ArrayList<BaseEvent>> pendingItems);

    void a();

    void b();
}
