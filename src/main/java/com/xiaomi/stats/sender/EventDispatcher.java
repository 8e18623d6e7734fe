/*
 * Singleton that buffers stats events in two in-memory maps, shared with the caches that
 * StatsManager.initialize wires in, and decides when those caches persist. Each enqueue method
 * adds a record, then either persists at once when a threshold is reached, cancelling the pending
 * one-shot job, or schedules a one-shot flush task with a delay of flushThreshold. scheduleUpload
 * and schedulePerfUpload register periodic jobs from the config. They also add a catch-up run when
 * the last recorded run is older than the interval. The enqueue methods do nothing while the
 * matching cache is still null.
 */
package com.xiaomi.stats.sender;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.StringUtils;
import com.xiaomi.push.UploadJob;
import com.xiaomi.push.PerfUploadJob;
import com.xiaomi.push.FileStore;
import com.xiaomi.push.JobRunTimes;
import com.xiaomi.push.DeviceInfo;
import com.xiaomi.push.JobScheduler;
import com.xiaomi.cache.CacheStore;
import com.xiaomi.stats.cache.EventCache;
import com.xiaomi.cache.UploadCache;
import com.xiaomi.stats.config.BaseEvent;
import com.xiaomi.stats.config.PerfEvent;
import com.xiaomi.stats.config.StatsConfig;
import com.xiaomi.stats.config.UploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventDispatcher {
    private static volatile EventDispatcher instance = null;
    /**
     * Delay passed to each one-shot flush job: 10 by default, or 30 when DeviceInfo.isMakerDevice
     * reports true.
     */
    private static final int flushThreshold;
    public StatsConfig config;
    public Context context;
    public String appKey;
    /**
     * A single thread, so submitted record and flush runnables run one at a time in submission
     * order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public CacheStore perfUploader;

    /**
     * StatsManager passes this map to perfUploader.setCache, so countPerfEvents reads whatever
     * that cache keeps in it. uploadEvents below is shared with uploader the same way.
     */
    public HashMap<String, HashMap<String, BaseEvent>> perfEvents = new HashMap<>();
    public HashMap<String, ArrayList<BaseEvent>> uploadEvents = new HashMap<>();
    public UploadCache uploader;

    static {
        int i = 10;
        if (DeviceInfo.isMakerDevice()) {
            i = 30;
        }
        flushThreshold = i;
    }

    private EventDispatcher(Context context) {
        this.context = context;
    }

    // Sums the duration values of all cached perf events.
    private int countPerfEvents() {
        HashMap<String, HashMap<String, BaseEvent>> groups = this.perfEvents;
        int i = 0;
        if (groups != null) {
            for (String groupKey : groups.keySet()) {
                HashMap<String, BaseEvent> events = this.perfEvents.get(groupKey);
                if (events != null) {
                    for (String key : events.keySet()) {
                        BaseEvent baseEvent = events.get(key);
                        if (baseEvent instanceof PerfEvent) {
                            // Each duration is added as a long and the total is narrowed back to
                            // int. Durations left at -1 lower the total; for example, durations 5
                            // and -1 sum to 4.
                            i = (int) (((long) i) + ((PerfEvent) baseEvent).duration);
                        }
                    }
                }
            }
        }
        return i;
    }

    public static int getPendingPerfCount(EventDispatcher eventDispatcher) {
        return eventDispatcher.countPerfEvents();
    }

    private int countUploads() {
        HashMap<String, ArrayList<BaseEvent>> eventsByApp = this.uploadEvents;
        int i = 0;
        if (eventsByApp != null) {
            for (String appId : eventsByApp.keySet()) {
                ArrayList<BaseEvent> events = this.uploadEvents.get(appId);
                i += events != null ? events.size() : 0;
            }
        }
        return i;
    }

    public static int getPendingUploads(EventDispatcher eventDispatcher) {
        return eventDispatcher.countUploads();
    }

    public static EventDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two instances. The volatile field makes the finished instance visible
                // to other threads. The context from the first call is kept for every later
                // caller.
                if (instance == null) {
                    instance = new EventDispatcher(context);
                }
            }
        }
        return instance;
    }

    public static ExecutorService getExecutor(EventDispatcher eventDispatcher) {
        return eventDispatcher.executor;
    }

    private void scheduleTask(JobScheduler.Job task, int i) {
        JobScheduler.getInstance(this.context).scheduleOnce(task, i);
    }

    private void uploadPendingEvents() {
        try {
            // Any exception from persisting is only logged, not rethrown, so the calling code and
            // executor thread keep running.
            this.uploader.persist();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logWarning(XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    private void uploadPendingPerf() {
        try {
            this.perfUploader.persist();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logWarning(XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    public static void triggerUpload(EventDispatcher eventDispatcher) {
        eventDispatcher.uploadPendingEvents();
    }

    public static void triggerPerfUpload(EventDispatcher eventDispatcher) {
        eventDispatcher.uploadPendingPerf();
    }

    public static void enqueueUpload(EventDispatcher eventDispatcher, UploadEvent uploadEvent) {
        EventCache uploadCache = eventDispatcher.uploader;
        if (uploadCache != null) {
            uploadCache.addRecord(uploadEvent);
            // Ten or more buffered uploads are persisted immediately. The pending one-shot job is
            // then cancelled by its id instead of being rescheduled.
            if (eventDispatcher.countUploads() >= 10) {
                eventDispatcher.uploadPendingEvents();
                JobScheduler.getInstance(eventDispatcher.context).cancel(XorStringDecoder._se_v1("").intern());
                return;
            }
            // Below the threshold, a one-shot UploadTask is scheduled, and its run checks the
            // count again before flushing.
            eventDispatcher.scheduleTask(new UploadTask(eventDispatcher), flushThreshold);
        }
    }

    public static void enqueuePerf(EventDispatcher eventDispatcher, PerfEvent perfEvent) {
        EventCache perfCache = eventDispatcher.perfUploader;
        if (perfCache != null) {
            perfCache.addRecord(perfEvent);
            // The threshold is compared with the summed durations, so a single event with a
            // duration of 10 or more is persisted at once.
            if (eventDispatcher.countPerfEvents() >= 10) {
                eventDispatcher.uploadPendingPerf();
                JobScheduler.getInstance(eventDispatcher.context).cancel(XorStringDecoder._se_v1("").intern());
                return;
            }
            eventDispatcher.scheduleTask(new PerfTask(eventDispatcher), flushThreshold);
        }
    }

    /**
     * Lazily builds a default config when none has been assigned: encrypted, upload and perf
     * disabled, 1048576 max size, and 86400 for both intervals. Synchronized so that concurrent
     * first calls build only one config.
     */
    public final synchronized StatsConfig getConfig() {
        if (this.config == null) {
            Context ctx = this.context;
            StatsConfig.Builder builder = new StatsConfig.Builder().setEncrypted(true);
            builder.packageName = FileStore.getPackageName(ctx);
            builder.maxFileSize = 1048576;
            StatsConfig.Builder uploadBuilder = builder.setUploadEnabled(false);
            uploadBuilder.uploadInterval = 86400;
            StatsConfig.Builder perfBuilder = uploadBuilder.setPerfEnabled(false);
            perfBuilder.flushInterval = 86400;
            this.config = perfBuilder.build(ctx);
        }
        return this.config;
    }

    public final UploadEvent createUploadEvent(String content) {
        UploadEvent uploadEvent = new UploadEvent();
        // Every event built here gets app id 1000, process id 1001 and event code 5001. region
        // takes the context's package name, and versionName takes appKey, which stays null until
        // assigned.
        uploadEvent.appId = 1000;
        uploadEvent.processId = 1001;
        uploadEvent.packageName = XorStringDecoder._se_v1("").intern();
        uploadEvent.region = this.context.getPackageName();
        uploadEvent.versionName = this.appKey;
        uploadEvent.content = content;
        uploadEvent.timestamp = System.currentTimeMillis();
        uploadEvent.eventCode = 5001;
        uploadEvent.requestId = StringUtils.randomId(6);
        return uploadEvent;
    }

    public final void scheduleUpload() {
        StatsConfig statsConfig = getInstance(this.context).getConfig();
        if (!statsConfig.uploadEnabled) {
            return;
        }
        UploadJob uploadJob = new UploadJob(this.context);
        int i = (int) statsConfig.uploadInterval;
        // Intervals below 1800 are raised to 1800; for example, a configured 600 becomes 1800.
        if (i < 1800) {
            i = 1800;
        }
        // The interval is multiplied by 1000 to compare with milliseconds. If more time than that
        // has passed since the recorded last run, an extra one-shot run is queued with delay 10,
        // so an overdue job does not wait a full period.
        if (System.currentTimeMillis() - JobRunTimes.getInstance(this.context).getTime(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern()) > i * 1000) {
            JobScheduler.getInstance(this.context).scheduleOnce(new OverdueUploadTask(this, uploadJob), 10);
        }
        synchronized (EventDispatcher.class) {
            // If registering the periodic job fails, the job with that id is cancelled and
            // registration is tried once more. The class lock keeps this cancel-and-retry from
            // interleaving with the one in schedulePerfUpload.
            if (!JobScheduler.getInstance(this.context).schedulePeriodic(uploadJob, i, 0)) {
                JobScheduler.getInstance(this.context).cancel(XorStringDecoder._se_v1("").intern());
                JobScheduler.getInstance(this.context).schedulePeriodic(uploadJob, i, 0);
            }
        }
    }

    public final void schedulePerfUpload() {
        StatsConfig statsConfig = getInstance(this.context).getConfig();
        if (!statsConfig.perfEnabled) {
            return;
        }
        PerfUploadJob perfJob = new PerfUploadJob(this.context);
        int i = (int) statsConfig.flushInterval;
        if (i < 1800) {
            i = 1800;
        }
        // Same overdue check as scheduleUpload, using its own run-time keys and a delay of 15.
        if (System.currentTimeMillis() - JobRunTimes.getInstance(this.context).getTime(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern()) > i * 1000) {
            JobScheduler.getInstance(this.context).scheduleOnce(new OverduePerfTask(this, perfJob), 15);
        }
        synchronized (EventDispatcher.class) {
            if (!JobScheduler.getInstance(this.context).schedulePeriodic(perfJob, i, 0)) {
                JobScheduler.getInstance(this.context).cancel(XorStringDecoder._se_v1("").intern());
                JobScheduler.getInstance(this.context).schedulePeriodic(perfJob, i, 0);
            }
        }
    }
}
