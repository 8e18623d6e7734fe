/*
 * One instance owns an entry store, which writes each server-set expiry into a preference file,
 * with the entry name as key and its end time as value.
 */
package com.igexin.push.storage;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.push.storage.model.CacheEntry;

import java.util.List;

/** The push service's preference stores; its entry store keeps the expiries the server sets. */
public final class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();
    private final EntryStore entryStore = new EntryStore();

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public EntryStore getEntryStore() {
        return entryStore;
    }

    public static final class EntryStore {
        /** Keeps each entry's expiry under its name. */
        public void saveEntries(List<CacheEntry> entries) {
            // The preference store is looked up afresh on each save.
            SharedPreferencesManager prefs = SharedPreferencesManager.get(XorStringDecoder.decodeString("").intern());
            // Entries are written in list order, so for a duplicate name the last expiry wins. An
            // empty list writes nothing; a null list throws on iteration.
            for (CacheEntry entry : entries) {
                prefs.saveParam(entry.key, entry.expireTime);
            }
        }
    }
}
