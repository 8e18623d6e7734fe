/*
 * Entry points for the stats module. initialize wires a config and two caches into the
 * EventDispatcher singleton, and the record methods submit events to its executor. The
 * dispatcher's caches are null until initialize has run. Periodic upload jobs are scheduled only
 * in the main process.
 */
package com.xiaomi.stats.sender;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.ProcessUtils;
import com.xiaomi.cache.CacheStore;
import com.xiaomi.cache.UploadCache;
import com.xiaomi.stats.config.PerfEvent;
import com.xiaomi.stats.config.StatsConfig;
import com.xiaomi.stats.config.UploadEvent;

public final class StatsManager {
    public static void recordPerf(Context context, PerfEvent perfEvent) {
        if (perfEvent != null) {
            EventDispatcher instance = EventDispatcher.getInstance(context);
            // Events are dropped when perf collection is off. If no config was assigned, getConfig
            // falls back to a default config with perf disabled.
            if (instance.getConfig().perfEnabled) {
                instance.executor.execute(new RecordPerfRunnable(instance, perfEvent));
            }
        }
    }

    public static void recordUpload(Context context, UploadEvent uploadEvent) {
        if (uploadEvent != null) {
            EventDispatcher instance = EventDispatcher.getInstance(context);
            if (instance.getConfig().uploadEnabled) {
                instance.executor.execute(new RecordUploadRunnable(instance, uploadEvent));
            }
        }
    }

    public static void initialize(Context context, StatsConfig statsConfig, UploadCache uploadCache, CacheStore cacheStore) {
        com.xiaomi.channel.commonutils.logger.Logger.logInfo(XorStringDecoder._se_v1("").intern() + android.os.Process.myPid() + XorStringDecoder._se_v1("").intern() + Thread.currentThread().getId());
        EventDispatcher instance = EventDispatcher.getInstance(context);
        instance.config = statsConfig;
        instance.uploader = uploadCache;
        instance.perfUploader = cacheStore;
        // Both caches receive the dispatcher's own maps, so the dispatcher's pending counts and
        // the caches work on the same storage.
        uploadCache.setCache(instance.uploadEvents);
        instance.perfUploader.setCache(instance.perfEvents);
        if (ProcessUtils.isMainProcess(context)) {
            com.xiaomi.channel.commonutils.logger.Logger.logInfo("");
            EventDispatcher instance2 = EventDispatcher.getInstance(context);
            EventDispatcher.getInstance(instance2.context).scheduleUpload();
            EventDispatcher.getInstance(instance2.context).schedulePerfUpload();
        }
    }
}
