/*
 * Runs the update SDK inside Robolectric, covering the update check, its result callback,
 * download, install, the server URL resolvers and small utilities. A loopback ServerSocket stands
 * in for the update server and only counts accepted connections, so a count of 0 shows that a
 * request stopped before it was sent. The SDK keeps state in singletons such as UpdateConfig, the
 * resolver for key "", EventDispatcher, TaskExecutors and BufferPool. For that reason, the After
 * hook clears the server URL and the resolver's saved value, and tests that register listeners
 * unregister them. Background work is awaited by polling executor counts or files, then the main
 * looper is idled so posted callbacks run.
 */
package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.huawei.hms.framework.network.grs.GrsLookupTest;
import com.huawei.hms.framework.network.grs.cache.PreferencesStore;
import com.huawei.updatesdk.a.a.d.c;
import com.huawei.updatesdk.base.framework.context.ContextHolder;
import com.huawei.updatesdk.business.device.DeviceInfoProvider;
import com.huawei.updatesdk.device.DeviceInfoBase;
import com.huawei.updatesdk.download.DownloadRequest;
import com.huawei.updatesdk.download.DownloadTask;
import com.huawei.updatesdk.download.InstallLauncher;
import com.huawei.updatesdk.download.UpdateManager;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.event.Listener;
import com.huawei.updatesdk.net.BufferPool;
import com.huawei.updatesdk.resolver.ResolverFactory;
import com.huawei.updatesdk.resolver.ServerUrlProvider;
import com.huawei.updatesdk.resolver.UriQueryTask;
import com.huawei.updatesdk.service.appmgr.bean.AppUpgradeBean;
import com.huawei.updatesdk.service.appmgr.bean.UpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateListener;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;
import com.huawei.updatesdk.stringpool.ByteArrayBuffer;
import com.huawei.updatesdk.stringpool.FileUtils;
import com.huawei.updatesdk.stringpool.StringUtils;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;
import com.huawei.updatesdk.task.TaskExecutors;
import com.huawei.updatesdk.util.FormatUtils;
import com.huawei.updatesdk.util.StatusManager;
import com.huawei.updatesdk.verify.runtime.RuntimeCheck;
import com.huawei.updatesdk.verify.runtime.SignatureVerifier;
import com.huawei.updatesdk.verify.runtime.TextTransform;

import com.pushsdk.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The update SDK as the app starts it. Every hidden name is "" here: the HTTP method, the charset, the download's
 * file name, the response's keys and the store app's URI are all "".
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ServerSocket server;

    /**
     * Written by the accept thread and read by the tests, hence atomic.
     */
    private final AtomicInteger connections = new AtomicInteger();

    /**
     * One entry per callback, as "failed code", "none code" or "found value", in call order.
     */
    private final List<String> told = new ArrayList<>();

    private final CheckUpdateListener listener = new CheckUpdateListener() {
        @Override
        public void onCheckFailed(int responseCode) {
            told.add("failed " + responseCode);
        }

        @Override
        public void onNoUpdate(int responseCode) {
            told.add("none " + responseCode);
        }

        @Override
        public void onUpdateFound(UpgradeInfo info) {
            told.add("found " + info.getValue());
        }
    };

    @Before
    public void startServer() throws IOException {
        // Creating ContextHolder's provider is what gives the SDK its application context, as at
        // app start.
        Robolectric.buildContentProvider(ContextHolder.class).create(); // as Android does when the app starts
        // Port 0 picks a free port on loopback, with a backlog of 5.
        server = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(() -> {
            while (!server.isClosed()) {
                // Each connection is counted and closed at once, with nothing read or written;
                // closing the server makes accept throw, which ends the loop.
                try (Socket socket = server.accept()) {
                    connections.incrementAndGet();
                } catch (IOException e) {
                    return;
                }
            }
        });
        // Daemon, so a thread still waiting in accept cannot keep the JVM alive.
        accepting.setDaemon(true);
        accepting.start();
    }

    @After
    public void stopServer() throws IOException {
        server.close();
        // The server URL and the resolver's saved value would outlive the test in their
        // singletons, so both are cleared.
        UpdateConfig.getInstance().setServerUrl(null);
        ResolverFactory.forKey("").save(null);
    }

    private String serverUrl() {
        return "https://127.0.0.1:" + server.getLocalPort() + "/";
    }

    @Test
    public void checkUpdateFromTheAppStartStopsAtTheHiddenHttpMethodAndTellsTheAppTheCheckFailed() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(app, ContextHolder.getInstance().getContext().getApplicationContext());
        UpdateConfig.getInstance().setServerUrl(serverUrl());
        UpdateManager.setUpdateInfo(listener);
        ShadowLog.clear();

        // Counts finished tasks first; the loop below then waits up to 500 × 10 ms for one more to
        // finish.
        long done = TaskExecutors.fixedExecutor.getCompletedTaskCount();
        UpdateManager.checkUpdate(false);
        for (int i = 0; i < 500 && TaskExecutors.fixedExecutor.getCompletedTaskCount() == done; i++) {
            Thread.sleep(10);
        }
        // The listener is called through the main looper, so the looper must be idled before told
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The check failed with 0, and the server never saw a connection.
        assertEquals(List.of("failed 0"), told);
        assertEquals(0, connections.get());
        // the first try and three retries, each refused before anything is sent
        assertEquals(4, ShadowLog.getLogs().stream().filter(log -> log.throwable instanceof ProtocolException).count());
    }

    @Test
    public void checkResultTellsTheAppOfAnUpdateOfNoneOrOfAFailureAndTakesTheServiceCountryToGrs() throws Exception {
        // The GRS cache must be built with this test's app for the preferences read below to see
        // its writes.
        GrsLookupTest.resetGrsCache();
        UpdateManager.setUpdateInfo(listener);
        AppUpgradeBean found = new AppUpgradeBean();
        found.setResponseCode(200);
        // The nested object under key "" holds DE under key "", which is read as the service
        // country.
        found.fromJson(new JSONObject("{\"\":{\"\":\"DE\"}}"));
        AppUpgradeBean none = new AppUpgradeBean();
        none.setResponseCode(200);
        AppUpgradeBean failed = new AppUpgradeBean();
        failed.setResponseCode(503);

        // With true the update is reported, but the country is not stored and the server URL
        // lookup does not go to GRS.
        new UpdateManager.UpdateCheckCallback(true).onComplete(null, found);
        assertNull(ResolverFactory.forKey("").getCountryCode());
        ResolverFactory.forKey("").getServerUrl(app);
        assertNull(new PreferencesStore(app, "").getString("", null));
        // With false the country DE is stored, so the next server URL lookup goes through GRS.
        new UpdateManager.UpdateCheckCallback(false).onComplete(null, found);
        // the answer's service country takes the server URL to GRS, which keeps the services it asks its server for
        assertEquals("", ResolverFactory.forKey("").getServerUrl(app));
        assertEquals("{\"\":[\"\"]}", new PreferencesStore(app, "").getString("", null));
        new UpdateManager.UpdateCheckCallback(false).onComplete(null, none);
        // A 200 with no upgrade is reported as none, and a 503 as failed.
        new UpdateManager.UpdateCheckCallback(false).onComplete(null, failed);

        assertEquals(List.of("found DE", "found DE", "none 200", "failed 503"), told);
        assertEquals("DE", ResolverFactory.forKey("").getCountryCode());
    }

    @Test
    public void downloadStopsAtTheHiddenFileNameBeforeConnecting() throws Exception {
        List<Integer> events = new ArrayList<>();
        Listener recorder = (type, intent) -> events.add(type);
        EventDispatcher.getDispatcher().register(recorder);
        DownloadRequest request = new DownloadRequest();
        request.setUrl(serverUrl() + "app.apk");
        request.setPackageName(app.getPackageName());

        // get blocks until the task has finished on the cached executor.
        new DownloadTask(request).executeOnExecutor(TaskExecutors.cachedExecutor).get();
        shadowOf(Looper.getMainLooper()).idle();
        EventDispatcher.getDispatcher().unregister(recorder);

        // the APK's file name is "", so the file to write is the download folder itself, which cannot be opened
        assertTrue(new File(DownloadTask.getDownloadDir()).isDirectory());
        assertEquals(List.of(), events);
        // No event and no connection: the task stopped before it opened the URL.
        assertEquals(0, connections.get());
    }

    @Test
    public void cancelledDownloadEmptiesTheSdksFolderAndLeavesTheAppsOtherFiles() throws Exception {
        File other = new File(app.getFilesDir(), "other.dat");
        Files.write(other.toPath(), new byte[] {1});
        File dir = new File(DownloadTask.getDownloadDir());
        Files.write(new File(dir, "partial.apk").toPath(), new byte[] {1});

        // Cancelling deletes the folder off this thread, so the loop waits up to 5 s for it to
        // disappear.
        new DownloadTask(new DownloadRequest()).cancelDownload();
        for (int i = 0; i < 500 && dir.exists(); i++) {
            Thread.sleep(10);
        }

        assertFalse(dir.exists());
        // Files outside the download folder stay.
        assertTrue(other.exists());
    }

    @Test
    public void installLauncherStartsTheInstallerActivityWhichHandsTheApkToThePackageInstaller() throws Exception {
        List<String> states = new ArrayList<>();
        Listener recorder = (type, intent) -> states.add(type + ":" + intent.getIntExtra("", 0));
        EventDispatcher.getDispatcher().register(recorder);
        File apk = new File(app.getFilesDir(), "app.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});

        InstallLauncher.install(app, apk.getPath(), app.getPackageName());
        InstallLauncher.install(app, new File(app.getFilesDir(), "missing.apk").getPath(), app.getPackageName());
        EventDispatcher.getDispatcher().unregister(recorder);

        // status extras are both put under the hidden key "": the second (the code) is what the listener reads
        assertEquals(List.of("2:1", "2:1", "2:-10003"), states);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
        // The launcher starts the activity from the application context, where Android requires
        // NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // the path and the package name go under the same hidden key: the package name is what the activity reads
        PackageInstallerActivity installer = Robolectric.buildActivity(PackageInstallerActivity.class, started).create().get();
        Intent install = shadowOf(installer).getNextStartedActivity();
        assertEquals("", install.getAction());
        // The data path is the package name resolved against the working directory, because the
        // package name is what the activity read as the file path.
        assertEquals(new File(app.getPackageName()).getAbsolutePath(), install.getData().getPath());
        assertTrue(installer.isFinishing());
    }

    /** The store app's provider: one row whose hidden-named column is the server URL. */
    public static class StoreProvider extends ContentProvider {
        /**
         * Static because Robolectric makes the provider instance; the test sets the URL before any
         * query.
         */
        static String url;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A single column named "" with the URL as its only row, whatever the query asks for.
            MatrixCursor cursor = new MatrixCursor(new String[] {""});
            cursor.addRow(new Object[] {url});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void serverUrlGivenByTheStoreAppIsKeptForADayPerCountry() throws Exception {
        // Registers the provider under the authority store.test.
        Robolectric.setupContentProvider(StoreProvider.class, "store.test");
        StoreProvider.url = serverUrl();
        ServerUrlProvider resolver = ResolverFactory.forKey("");

        // Querying the store URI directly returns the URL from the row.
        assertEquals(serverUrl(), new UriQueryTask("content://store.test/server", "DE").doInBackground());
        UpdateConfig.getInstance().setServerUrl(null);
        // DE was just answered, so selecting DE and refreshing sets the server URL from that
        // answer.
        resolver.onUrlSelected("DE");
        resolver.refreshServerUrl();
        assertEquals(serverUrl(), UpdateConfig.getInstance().getServerUrl());

        // a country not asked yet is asked of the store app, at its hidden URI, which no provider answers
        UpdateConfig.getInstance().setServerUrl(null);
        // FR has no answer yet, and its query goes to a URI no provider serves, so the URL stays
        // null.
        resolver.onUrlSelected("FR");
        resolver.refreshServerUrl();
        assertNull(UpdateConfig.getInstance().getServerUrl());
    }

    @Test
    public void serverUrlAndCountryFallBackToTheLocalOnesWhenNothingResolves() {
        ServerUrlProvider resolver = ResolverFactory.forKey("");
        // with no service country set, the URL is the local one: a string resource with a hidden name
        assertEquals("", resolver.getServerUrl(app));

        // no installed app offers the hidden store action, so the country is asked of the server at the local URL
        resolver.parseUrls(List.of(app.getPackageName()));
        assertNull(resolver.getCountryCode());
        assertEquals("", UpdateConfig.getInstance().getServerUrl());
    }

    @Test
    public void runtimeSignatureAndStatusChecksReadTheHiddenPropertiesAgainstTheirHiddenValues() {
        // Under Robolectric all three checks pass: environment 0, signature accepted and status 0.
        assertEquals(0, RuntimeCheck.checkEnvironment());
        assertTrue(SignatureVerifier.verifySignature());
        assertEquals(0, StatusManager.getInstance().getStatus());
        DeviceInfoBase device = DeviceInfoProvider.getDeviceInfo();
        assertEquals(Build.PRODUCT, device.getProduct());
        assertEquals("", device.getSign());
        // For key "" the default 7 comes back.
        assertEquals(7, TextTransform.getInt("", 7));
    }

    @Test
    public void utilitiesComputeDigestsPercentagesBuffersAndLookups() throws Exception {
        File file = new File(app.getFilesDir(), "data.bin");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        // SHA-256 of "abc", written as uppercase hex.
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
                FileUtils.computeFileHash(file.getPath(), "SHA-256"));
        // An empty algorithm name gives null instead of throwing.
        assertNull(FileUtils.computeFileHash(file.getPath(), ""));
        // Lowercase hex goes in as bytes and comes back out as uppercase hex.
        assertEquals("00FF7F", ByteArrayBuffer.toHexString(StringUtils.hexToBytes("00ff7f")));

        // 1 of 3 gives 33, so the fraction is cut off, not rounded.
        assertEquals(33, FormatUtils.getPercent(1, 3));
        // A value above the total is capped at 100.
        assertEquals(100, FormatUtils.getPercent(150, 100));
        // A total of 0 gives 0 instead of dividing by zero.
        assertEquals(0, FormatUtils.getPercent(5, 0));

        byte[] buffer = BufferPool.getInstance().obtain();
        BufferPool.getInstance().recycle(buffer);
        BufferPool.getInstance().recycle(new byte[16]);
        // The recycled buffer is handed out again; the 16-byte one recycled after it is not what
        // comes back.
        assertSame(buffer, BufferPool.getInstance().obtain());
        // The next buffer is 65536 bytes long, so the 16-byte one is not handed out here either.
        assertEquals(65536, BufferPool.getInstance().obtain().length);

        assertEquals("x", c.a("x"));
    }
}
