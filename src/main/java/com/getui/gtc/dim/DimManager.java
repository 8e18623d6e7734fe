/*
 * Serves device values by key with a time-limited cache. get looks in the store table first and
 * answers a kept value while its age is under the key's freshness setting. Otherwise it collects
 * the value by reflection over DeviceInfo, keeps a non-null result and returns it, or falls back
 * to the old value when the request allows. set records settings by group and key, and passes two
 * particular keys' values to the config loader.
 */
package com.getui.gtc.dim;

import android.content.Context;

import apkmanager.stringen.v1.H0340455e;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.getui.gtc.dim.config.CacheValue;
import com.getui.gtc.dim.config.ConfigLoader;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.device2.DimLogger;
import com.getui.gtc.dim.store.CacheTable;
import com.getui.gtc.dim.store.StoreDatabase;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Device information (DIM): a value is collected by the {@link DeviceInfo} method tagged with its key and kept
 * in the store; the remote config sets how long a kept value stays fresh and the vendor tables.
 */
public final class DimManager {

    private static final DimManager instance = new DimManager();

    private final CacheTable cache = new CacheTable();
    private final Map<String, Map<String, String>> settings = new HashMap<>();

    private DimManager() {
        // Building the singleton registers the cache table with a new store database and starts
        // the config loader's singleton.
        new StoreDatabase().addTables(cache);
        ConfigLoader.InstanceHolder.getInstance();
    }

    public static DimManager getInstance() {
        return instance;
    }

    public void set(String group, String key, String value) {
        // The settings map is guarded by its own lock, shared with freshMillis; the loader calls
        // below run outside that lock.
        synchronized (settings) {
            Map<String, String> values = settings.get(group);
            if (values == null) {
                settings.put(group, values = new HashMap<>());
            }
            values.put(key, value);
        }
        // Only the key is compared, whatever the group.
        if (key.equals(H0340455e._se_v1("").intern())) {
            ConfigLoader.loadConfig(value);
        } else if (key.equals(H0340455e._se_v1("").intern())) {
            ConfigLoader.loadLowerConfig(value);
        }
    }

    public Object get(DimRequest request) {
        CacheValue cached = cache.loadValue(request.key);
        // The age test is strict: with freshness 60000 and a value kept 60000 ms ago, the value is
        // stale. With no freshness set the limit is 0, so every kept value is stale and each get
        // collects anew.
        if (cached != null && System.currentTimeMillis() - cached.time < freshMillis(request.key)) {
            return cached.value;
        }
        Object value = collect(request.key);
        if (value != null) {
            cache.storeValue(request.key, value);
            return value;
        }
        // Gives null when nothing could be collected and either no value is kept or the request
        // declines stale ones.
        return request.useExpiredCacheForReserve && cached != null ? cached.value : null;
    }

    private long freshMillis(String key) {
        synchronized (settings) {
            Map<String, String> values = settings.get(H0340455e._se_v1("").intern());
            try {
                // An unset key gives null, and Long.parseLong(null) throws NumberFormatException,
                // so an unset key also yields 0.
                return values == null ? 0L : Long.parseLong(values.get(key));
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
    }

    private static Object collect(String key) {
        Context context = GtcProvider.context();
        // getDeclaredMethods has no fixed order, so when several methods carry the same key, the
        // first one to return non-null wins.
        for (Method method : DeviceInfo.class.getDeclaredMethods()) {
            MutableMethod tag = method.getAnnotation(MutableMethod.class);
            if (tag == null || !tag.name().equals(key)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            try {
                Object value = null;
                // Only methods taking nothing or a single Context are called; other tagged methods
                // are skipped. A null receiver makes a non-static method throw, and that is logged
                // below.
                if (types.length == 0) {
                    value = method.invoke(null);
                } else if (types.length == 1 && types[0] == Context.class) {
                    value = method.invoke(null, context);
                }
                if (value != null) {
                    return value;
                }
            } catch (Throwable e) {
                // A failing method is logged, and the search goes on to the next tagged method.
                DimLogger.logWarning(e);
            }
        }
        return null;
    }
}
