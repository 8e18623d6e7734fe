/*
 * Buffers PerfEvent totals in memory, writes them to per-app files and later uploads them.
 * addRecord sums events into a map grouped by app id and package name. persist writes each group
 * through CacheFileIo.appendRecords into a numbered file under the external files directory, then
 * empties the map. loadAndUpload reads the files FileStore lists, deletes them and passes their
 * JSON strings to upload. The map comes only from setCache, so addRecord and persist do nothing
 * until it is set.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.stats.config.BaseEvent;
import com.xiaomi.stats.config.PerfEvent;
import com.xiaomi.push.FileStore;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CacheManager implements CacheStore {
    /**
     * The outer key is app id plus package name, and the inner key is CacheFileIo.toKey. The map
     * is the caller's own object and is cleared in place by persist.
     */
    private HashMap<String, HashMap<String, BaseEvent>> cache;
    public Context context;
    
    public CacheManager(Context context) {
        this.context = context;
    }
    
    @Override
    public final void loadAndUpload() {
        Context appContext = this.context;
        String source = XorStringDecoder._se_v1("").intern();
        String target = XorStringDecoder._se_v1("").intern();
        FileStore.prepareFiles(appContext, source, target);
        File[] files = FileStore.listFiles(this.context, target);
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null) {
                    List<String> readRecords = CacheFileIo.readRecords(file.getAbsolutePath());
                    // Each file is deleted right after it is read and before upload runs, so from
                    // then on its records exist only in the returned list.
                    file.delete();
                    upload(readRecords);
                }
            }
        }
    }
    
    @Override
    public final void addRecord(BaseEvent baseEvent) {
        if ((baseEvent instanceof PerfEvent) && this.cache != null) {
            PerfEvent perfEvent = (PerfEvent) baseEvent;
            // Events with the same app id and package share one group, which persist later writes
            // to one file.
            String groupKey = String.valueOf(perfEvent.appId) + XorStringDecoder._se_v1("").intern() + perfEvent.packageName;
            String key = CacheFileIo.toKey(perfEvent);
            HashMap<String, BaseEvent> eventMap = this.cache.get(groupKey);
            if (eventMap == null) {
                eventMap = new HashMap<String, BaseEvent>();
            }
            PerfEvent existing = (PerfEvent) eventMap.get(key);
            if (existing != null) {
                // A repeated key adds the stored totals into the incoming event, which then
                // replaces the stored one. For example, durations of 30 and 20 give 50.
                perfEvent.duration = perfEvent.duration + existing.duration;
                perfEvent.timestamp = perfEvent.timestamp + existing.timestamp;
            }
            eventMap.put(key, perfEvent);
            // The group map is put back every time because it may have been newly created above.
            this.cache.put(groupKey, eventMap);
        }
    }
    
    @Override
    public final void setCache(HashMap<String, HashMap<String, BaseEvent>> hashMap) {
        this.cache = hashMap;
    }
    
    public void upload(List<String> list) {
        FileStore.sendRecords(this.context, list);
    }
    
    @Override
    public final void persist() {
        if (this.cache != null) {
            if (this.cache.size() > 0) {
                BaseEvent[] eventArray;
                String dirName;
                File externalFilesDir;
                String basePath;
                Iterator<String> it = this.cache.keySet().iterator();
                while (it.hasNext()) {
                    HashMap<String, BaseEvent> eventMap = this.cache.get(it.next());
                    if (!(eventMap == null || eventMap.size() <= 0)) {
                        eventArray = new BaseEvent[eventMap.size()];
                        eventMap.values().toArray(eventArray);
                        // The directory name comes from the first event only. This is sound
                        // because every event in a group has the app id and package that form the
                        // group key.
                        BaseEvent baseEvent = eventArray[0];
                        int appId = baseEvent.appId;
                        String packageName = baseEvent.packageName;
                        String emptyName = "";
                        if (appId > 0 && !TextUtils.isEmpty(packageName)) {
                            dirName = String.valueOf(appId) + XorStringDecoder._se_v1("").intern() + packageName;
                        } else {
                            // An app id of zero or less, or an empty package, gives an empty name,
                            // so basePath becomes the external directory's own path.
                            dirName = emptyName;
                        }
                        String targetPath = null;
                        externalFilesDir = this.context.getExternalFilesDir(XorStringDecoder._se_v1("").intern());
                        if (externalFilesDir == null) {
                            Logger.logWarning(XorStringDecoder._se_v1("").intern());
                            basePath = null;
                        } else {
                            if (!externalFilesDir.exists()) {
                                externalFilesDir.mkdirs();
                            }
                            basePath = new File(externalFilesDir, dirName).getAbsolutePath();
                        }
                        if (!TextUtils.isEmpty(basePath)) {
                            int index = 0;
                            // try numbered file names until one is accepted
                            while (true) {
                                // Tries basePath0 through basePath19 and takes the first that
                                // FileStore accepts. If none is accepted, this group is not
                                // written.
                                if (index >= 20) {
                                    break;
                                }
                                String candidate = basePath + index;
                                if (FileStore.isWritable(this.context, candidate)) {
                                    targetPath = candidate;
                                    break;
                                }
                                index++;
                            }
                        }
                        if (!TextUtils.isEmpty(targetPath)) {
                            CacheFileIo.appendRecords(targetPath, eventArray);
                        }
                    }
                }
            }
            // Clears the shared map even when a group was not written, so the totals of that group
            // are dropped.
            this.cache.clear();
        }
    }
}
