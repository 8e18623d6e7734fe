/*
 * Keeps two JSON maps in shared preferences under separate keys: one maps a key to the millisecond
 * time it was recorded, the other maps a key to a JSON object that carries its own timestamp
 * string. Each write reads the whole map, prunes it, adds the entry and saves the serialized map
 * back, so no parsed map is kept between calls. Once a map reaches its size limit, pruning drops
 * entries older than five days, or only the single oldest entry when none has expired. readLock
 * guards the object map and writeLock the timestamp map, while hasEntry reads the timestamp map
 * under neither lock.
 */
package com.igexin.push.core.storage;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.api.SharedPreferencesManager;

import java.util.Iterator;

import org.json.JSONObject;

public final class JsonCache {
    /**
     * Serializes getValidEntries, putEntry and touch, which all work on the object map.
     */
    private static final Object readLock = new Object();
    /**
     * Serializes recordTimestamp's read-modify-write of the timestamp map.
     */
    private static final Object writeLock = new Object();
    private static final String keyPrimary = "";
    private static final String keySecondary = "";
    private static final String keyTertiary = "";
    private static final String keyQuaternary = "";
    private static final String keyQuinary = "";
    /**
     * Null when the constructor got a null context; putEntry, hasEntry, touch and recordTimestamp
     * check this and then do nothing.
     */
    private SharedPreferencesManager prefs;

    public JsonCache(Context context) {
        super();
        if (context != null) {
            prefs = SharedPreferencesManager.get(XorStringDecoder._se_v1(keyPrimary).intern());
        }
    }

    /**
     * Caps the timestamp map: below 150 entries nothing happens; otherwise every value older than
     * five days is removed, or, if none is, the entry with the smallest value. Any failure, such
     * as a non-numeric value, stops pruning silently.
     */
    private static void pruneEntries(JSONObject obj) {
        try {
            if (obj.length() < 150) {
                return;
            }

            boolean removed = false;
            long oldest = Long.MAX_VALUE;
            String oldestKey = null;
            Iterator<String> it = obj.keys();

            while (it.hasNext()) {
                String key = it.next();
                long val = obj.getLong(key);
                if (oldest > val) {
                    oldestKey = key;
                    oldest = val;
                }
                // 432000000 ms is five days (5 × 86,400,000).
                if (val < System.currentTimeMillis() - 432000000) {
                    it.remove();
                    removed = true;
                }
            }

            // With 150 fresh entries the oldest is removed here, so the put that follows brings
            // the map back to 150 and new keys never push it past that size.
            if (!removed && oldestKey != null) {
                obj.remove(oldestKey);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same pruning as pruneEntries but starting at 20 entries, with each entry's age read from a
     * numeric string inside its nested object.
     */
    private static void pruneNestedEntries(JSONObject obj) {
        try {
            if (obj.length() < 20) {
                return;
            }

            boolean removed = false;
            long oldest = Long.MAX_VALUE;
            String oldestKey = null;
            Iterator<String> it = obj.keys();

            while (it.hasNext()) {
                String key = it.next();
                // A nested object without the timestamp field makes getString throw, which ends
                // pruning with only the removals made so far.
                long val = Long.parseLong(obj.getJSONObject(key).getString(XorStringDecoder._se_v1(keySecondary).intern()));
                if (oldest > val) {
                    oldestKey = key;
                    oldest = val;
                }
                if (val < System.currentTimeMillis() - 432000000) {
                    it.remove();
                    removed = true;
                }
            }

            if (!removed && oldestKey != null) {
                obj.remove(oldestKey);
            }
        } catch (Throwable ignored) {
        }
    }

    private JSONObject loadCache() {
        try {
            // Returns null when the stored string is empty or is not valid JSON, so callers start
            // a fresh map in both cases.
            String stored = (String) prefs.getParam(XorStringDecoder._se_v1(keyPrimary).intern(), "");
            if (!TextUtils.isEmpty(stored)) {
                return new JSONObject(stored);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private void saveCache(String data) {
        try {
            prefs.saveParam(XorStringDecoder._se_v1(keyPrimary).intern(), data);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Object-map counterpart of loadCache: null on an empty or unparsable stored string.
     */
    private JSONObject loadCacheAlt() {
        try {
            String stored = (String) prefs.getParam(XorStringDecoder._se_v1(keyTertiary).intern(), "");
            if (TextUtils.isEmpty(stored)) {
                return null;
            } else {
                return new JSONObject(stored);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private String loadRawCache() {
        try {
            return (String) prefs.getParam(XorStringDecoder._se_v1(keyPrimary).intern(), null);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Parses the object map and drops entries with no timestamp or one older than five days; any
     * failure, including a parse error, returns null.
     */
    public final JSONObject getValidEntries() {
        synchronized (readLock) {
            try {
                String stored = (String) prefs.getParam(XorStringDecoder._se_v1(keyTertiary).intern(), "");
                if (TextUtils.isEmpty(stored)) {
                    return null;
                }
                JSONObject root = new JSONObject(stored);
                Iterator<String> it = root.keys();

                while (it.hasNext()) {
                    JSONObject entry = root.getJSONObject(it.next());
                    if (!entry.has(XorStringDecoder._se_v1(keySecondary).intern()) || Long.parseLong(entry.getString(XorStringDecoder._se_v1(keySecondary).intern())) < System.currentTimeMillis() - 432000000) {
                        it.remove();
                    }
                }

                // The filtered map is only returned; the stored string still holds the expired
                // entries until putEntry prunes them.
                return root;
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    /**
     * Adds or replaces the object stored under key; a duplicate key overwrites the earlier value
     * after pruning has run.
     */
    public final void putEntry(String key, JSONObject value) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (readLock) {
            try {
                JSONObject cache = loadCacheAlt();
                if (cache == null) {
                    cache = new JSONObject();
                }
                // Pruning runs before the put, so the entry being added is never the one removed.
                if (cache.length() > 0) {
                    pruneNestedEntries(cache);
                }
                cache.put(key, value);
                prefs.saveParam(XorStringDecoder._se_v1(keyTertiary).intern(), cache.toString());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Checks the timestamp map for key and logs a hit; any read or parse failure counts as absent.
     */
    public final boolean hasEntry(String key) {
        if (prefs != null && !TextUtils.isEmpty(key)) {
            try {
                JSONObject cache = loadCache();
                if (cache != null && cache.has(key)) {
                    DebugLog.print(new StringBuilder(XorStringDecoder._se_v1(keyQuaternary).intern()).append(key)
                            .append(XorStringDecoder._se_v1(keyQuinary).intern()).toString());
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * Reads the object-map string under readLock and discards it; nothing is changed.
     */
    public final void touch() {
        synchronized (readLock) {
            try {
                if (prefs != null) {
                    prefs.getParam(XorStringDecoder._se_v1(keyTertiary).intern(), "");
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Records the current time for key in the timestamp map, replacing any earlier time for the
     * same key.
     */
    public final void recordTimestamp(String key) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (writeLock) {
            try {
                JSONObject cache = loadCache();
                if (cache == null) {
                    cache = new JSONObject();
                }
                if (cache.length() > 0) {
                    pruneEntries(cache);
                }
                // The value is a long, which pruneEntries reads back with getLong.
                cache.put(key, System.currentTimeMillis());
                prefs.saveParam(XorStringDecoder._se_v1(keyPrimary).intern(), cache.toString());
            } catch (Throwable ignored) {
            }
        }
    }
}
