/*
 * Drives stats reporting from a freshly started app under Robolectric. Each test first clears
 * three singletons and builds MainActivity, so start-up creates the dispatcher that getInstance
 * then returns. Tests record upload or perf events through StatsManager, then check the
 * dispatcher's pending counts, the batch files in the external files dir and the broadcasts sent
 * by an upload pass. Recording work runs on the dispatcher's executor, so every check that follows
 * a record call first waits in drain. An upload pass deletes each file it reads.
 */
package com.xiaomi.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.format.Formatter;

import com.pushsdk.MainActivity;
import com.xiaomi.cache.CacheManager;
import com.xiaomi.cache.FileMessageCache;
import com.xiaomi.push.JobRunTimes;
import com.xiaomi.push.JobScheduler;
import com.xiaomi.stats.config.PerfEvent;
import com.xiaomi.stats.config.StatsConfig;
import com.xiaomi.stats.config.UploadEvent;
import com.xiaomi.stats.sender.EventDispatcher;
import com.xiaomi.stats.sender.StatsManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Xiaomi client reports, set going by the app's start (MainActivity registers the push client). Every hidden
 * name is "": the cache folder is the external files root, all job ids are the same (a job that is scheduled
 * cancels the one before), a JSON record holds its last field under the key "", and the lock files' open mode is
 * "", which RandomAccessFile refuses: the caches make their numbered file but write and read no record.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsReportTest {
    private Application app;
    private EventDispatcher dispatcher;

    @Before
    public void startApp() throws Exception {
        // Nulls each class's static instance field through reflection, so the next getInstance
        // builds a fresh object rather than handing back one that still holds an earlier test's
        // queue, config or run times.
        for (Class<?> singleton : new Class<?>[] {EventDispatcher.class, JobRunTimes.class, JobScheduler.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // setup runs create, start and resume; the dispatcher fetched on the next line is the one
        // this start-up made.
        Robolectric.buildActivity(MainActivity.class).setup();
        dispatcher = EventDispatcher.getInstance(app);
    }

    private void drain() throws Exception {
        // Queues an empty task behind the recording calls and blocks on it; the assertions after
        // each drain rely on the work queued before it having finished.
        EventDispatcher.getExecutor(dispatcher).submit(() -> { }).get();
    }

    @Test
    public void statsSetUpFromTheAppStartRunTheirScheduledJob() throws Exception {
        // Start-up wires a file cache for uploads and a cache manager for perf events, and turns
        // both switches on.
        assertTrue(dispatcher.uploader instanceof FileMessageCache);
        assertTrue(dispatcher.perfUploader instanceof CacheManager);
        assertTrue(dispatcher.getConfig().uploadEnabled && dispatcher.getConfig().perfEnabled);
        drain();
        // A positive run time under these keys shows the scheduled job has already run once by the
        // time the executor is drained.
        assertTrue(JobRunTimes.getInstance(app).getTime("", "") > 0);
    }

    @Test
    public void uploadEventsAreFlushedAtTenIntoANumberedCacheFile() throws Exception {
        // Nine events stay below the flush threshold, so all nine remain pending in memory.
        for (int i = 0; i < 9; i++) {
            StatsManager.recordUpload(app, dispatcher.createUploadEvent("event " + i));
        }
        drain();
        assertEquals(9, EventDispatcher.getPendingUploads(dispatcher));

        // The tenth event reaches the threshold: the batch leaves memory and the pending count
        // drops back to 0.
        StatsManager.recordUpload(app, dispatcher.createUploadEvent("event 9"));
        drain();
        assertEquals(0, EventDispatcher.getPendingUploads(dispatcher));
        // 10000 is the name the first flushed batch gets.
        File cacheFile = new File(app.getExternalFilesDir(""), "10000");
        assertTrue(cacheFile.exists());
        assertEquals(0, cacheFile.length());

        // The upload pass removes the file it has read; with no records in it, nothing is
        // broadcast.
        dispatcher.uploader.loadAndUpload();
        assertFalse(cacheFile.exists());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void anOversizedCacheFileIsReportedAndDeleted() throws Exception {
        // setLength makes a file one byte over 5 MiB (5 * 1024 * 1024 + 1 = 5242881 bytes) without
        // writing any content.
        File big = new File(app.getExternalFilesDir(""), "big");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(5 * 1024 * 1024 + 1);
        }
        // A file over the size limit is not uploaded as records: it is deleted, and one broadcast
        // describes it instead.
        dispatcher.uploader.loadAndUpload();

        assertFalse(big.exists());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        List<String> records = sent.get(0).getStringArrayListExtra("");
        assertEquals(1, records.size());
        // The single record's value is the file name followed by Formatter's text for 5242881
        // bytes.
        assertEquals("big" + Formatter.formatFileSize(app, 5 * 1024 * 1024 + 1), new JSONObject(records.get(0)).getString(""));
    }

    /** A perf event of app 7 whose count (named duration) is the given one. */
    private PerfEvent perfEvent(long count) {
        PerfEvent event = new PerfEvent();
        event.appId = 7;
        event.packageName = app.getPackageName();
        event.duration = count;
        event.timestamp = 1;
        return event;
    }

    @Test
    public void perfEventsAreMergedAndFlushedOnceTheirCountsReachTen() throws Exception {
        // 4 is below ten, so the event stays pending; the pending figure sums durations rather
        // than counting events.
        StatsManager.recordPerf(app, perfEvent(4));
        drain();
        assertEquals(4, EventDispatcher.getPendingPerfCount(dispatcher));

        // 4 + 6 = 10 reaches the threshold, so the merged event is flushed and the pending figure
        // resets to 0.
        StatsManager.recordPerf(app, perfEvent(6));
        drain();
        assertEquals(0, EventDispatcher.getPendingPerfCount(dispatcher));
        // The perf file name joins the app id 7, the package name and an index 0.
        File cacheFile = new File(app.getExternalFilesDir(""), "7" + app.getPackageName() + "0");
        assertTrue(cacheFile.exists());

        dispatcher.perfUploader.loadAndUpload();
        assertFalse(cacheFile.exists());
    }

    @Test
    public void nothingIsRecordedWhileTheSwitchesAreOff() throws Exception {
        // A builder with nothing set yields a config with both switches off; assigning the field
        // overrides what start-up configured.
        dispatcher.config = new StatsConfig.Builder().build(app);
        StatsManager.recordUpload(app, dispatcher.createUploadEvent("event"));
        StatsManager.recordPerf(app, new PerfEvent());
        drain();
        // Both figures stay 0, so neither kind of event is queued while its switch is off.
        assertEquals(0, EventDispatcher.getPendingUploads(dispatcher));
        assertEquals(0, EventDispatcher.getPendingPerfCount(dispatcher));
    }

    @Test
    public void uploadEventBuiltFromAString() throws Exception {
        UploadEvent event = dispatcher.createUploadEvent("content");
        // createUploadEvent fixes the app id at 1000 and the event code at 5001, puts the package
        // name in region and makes a six-character request id.
        assertEquals(1000, event.appId);
        assertEquals(5001, event.eventCode);
        assertEquals(app.getPackageName(), event.region);
        assertEquals("", event.versionName);
        assertEquals(6, event.requestId.length());
        // The string passed in becomes the value in the event's JSON form.
        assertEquals("content", new JSONObject(event.toJsonString()).getString(""));
    }
}
