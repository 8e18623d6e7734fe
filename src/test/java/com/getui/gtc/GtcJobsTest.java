/*
 * Robolectric tests for config storage and fetching, device values, file download, encrypted
 * fetch, stub loading and file logging, run against a local HttpServer. setUp registers
 * GtcProvider, fakes a connected Wi-Fi network, and starts a server on a free loopback port. The
 * server records each request as method, path and body, and answers with the current status and
 * answer fields, which tests change between calls. Work done in the background is awaited by
 * polling with a bounded number of sleeps.
 */
package com.getui.gtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dyc.config.ConfigManager;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.http.FileDownloader;
import com.getui.gtc.http.RetryFetcher;
import com.getui.gtc.plugin.StubCache;
import com.igexin.push.GtPushInterface;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The GTC core's jobs that take their input from the caller; every hidden name is "". */
@RunWith(RobolectricTestRunner.class)
public class GtcJobsTest {

    private Application app;
    private HttpServer server;
    /**
     * A CopyOnWriteArrayList because the server's threads add to it while the test thread reads
     * it.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * answer and status are volatile because tests write them while server threads read them.
     */
    private volatile byte[] answer = new byte[0];
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(GtcProvider.class);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Port 0 lets the system pick a free port, and url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            byte[] bytes = answer;
            // Every answer carries this Location header, so a 302 status redirects to an https URL
            // on the same host.
            exchange.getResponseHeaders().add("Location", "https://127.0.0.1/moved");
            // A length of -1 tells HttpExchange that no body follows, which is used for an empty
            // answer.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls up to 100 times at 50 ms (about 5 s), then asserts the exact count, so extra requests
     * fail as well.
     */
    private void awaitRequests(int count) throws InterruptedException {
        for (int i = 0; i < 100 && requests.size() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, requests.size());
    }

    @Test
    public void dynamicConfigIsWrittenAndReadBack() {
        Map<String, String> config = new HashMap<>();
        config.put("k", "v");
        // Stored under "mod", then read back directly, through the map of all configs, and through
        // an SdkConfig whose app id is "mod".
        ConfigManager.putConfigMap(app, "mod", config);

        assertEquals(config, ConfigManager.getConfigMap(app, "mod"));
        assertEquals(config, ConfigManager.getAllConfigs(app).get("mod"));
        SdkConfig sdk = new SdkConfig.Builder().withAppId("mod").withAppKey("key").withAppSecret("secret")
                .withRegion("cn").build();
        assertEquals(config, ConfigManager.getConfig(app, sdk));
        assertNull("a config without region is refused", ConfigManager.getConfig(app,
                new SdkConfig.Builder().withAppId("mod").withAppKey("key").withAppSecret("secret").build()));
        assertNull(ConfigManager.getConfigMap(app, "other"));
    }

    @Test
    public void dynamicConfigIsFetchedFromItsApiHostAndKeptForTheCacheDuration() throws Exception {
        answer = "{\"k\":\"v\"}".getBytes(StandardCharsets.UTF_8);
        SdkConfig sdk = new SdkConfig.Builder().withAppId("app").withAppKey("key").withAppSecret("secret")
                .withRegion("cn").withApiHost(url("/dyc")).build();

        // The first call has nothing stored, so it POSTs to the API host and keeps the answer.
        assertEquals(Collections.singletonMap("k", "v"), ConfigManager.getConfig(app, sdk));
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /dyc {"));
        answer = "{\"k\":\"w\"}".getBytes(StandardCharsets.UTF_8);
        // The server answer has changed, yet the stored config is returned and no second request
        // is made.
        assertEquals("kept within the cache duration", Collections.singletonMap("k", "v"),
                ConfigManager.getConfig(app, sdk));
        assertEquals(1, requests.size());
        // A cache duration of 0 makes the next call fetch again.
        sdk.setCacheDuration(0);
        assertEquals(Collections.singletonMap("k", "w"), ConfigManager.getConfig(app, sdk));
        assertEquals(2, requests.size());
        server.stop(0);
        assertEquals("a failed fetch leaves the kept config", Collections.singletonMap("k", "w"),
                ConfigManager.getConfig(app, sdk));
    }

    @Test
    public void moduleConfigIsFetchedFromItsUrlAndKept() throws Exception {
        answer = "{\"interval\":\"60\"}".getBytes(StandardCharsets.UTF_8);
        // refresh starts an asynchronous POST to the module's config URL, and the stored config
        // then appears later, hence the two polls.
        StubCache.InstanceHolder.getInstance().refresh(new SdkInfo.Builder().moduleName("mod2").version("1.0")
                .appid("appid").cid("cid").psUrl(url("/config")).build());

        awaitRequests(1);
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /config {"));
        assertTrue(requests.get(0).contains("appid"));
        for (int i = 0; i < 100 && ConfigManager.getConfigMap(app, "mod2") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(Collections.singletonMap("interval", "60"), ConfigManager.getConfigMap(app, "mod2"));
    }

    @Test
    public void deviceValueIsCollectedByItsKey() {
        DimManager dim = DimManager.getInstance();
        assertEquals(Build.BRAND, dim.get(new DimRequest.Builder().key("brand").build()));
        assertEquals(Build.MODEL, dim.get(new DimRequest.Builder().key("model").useExpiredCacheForReserve(true).build()));
        assertNull("no collector answers a hidden key", dim.get(new DimRequest.Builder().key("").build()));
    }

    @Test
    public void emptyDeviceValueListIsSerializedAndReadBack() throws Exception {
        // Round-trip of an empty list through serialize and deserialize.
        assertEquals(Collections.emptyList(), DeviceUtils.deserialize(DeviceUtils.serialize(new ArrayList<>())));
    }

    @Test
    public void emptyParcelableListIsReadBackEmpty() throws Exception {
        // The class is reached by name and reflection, and its CREATOR and items fields are read
        // the same way.
        Class<?> type = Class.forName("com.getui.gtc.dim.device2.ParcelableList");
        Constructor<?> wrap = type.getConstructor(List.class);
        wrap.setAccessible(true);
        Parcel parcel = Parcel.obtain();
        ((Parcelable) wrap.newInstance(new ArrayList<>())).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Field creator = type.getField("CREATOR");
        Field items = type.getField("items");
        creator.setAccessible(true);
        items.setAccessible(true);
        Object read = ((Parcelable.Creator<?>) creator.get(null)).createFromParcel(parcel);

        assertEquals(Collections.emptyList(), items.get(read));
        // The read position equal to the data size shows every written byte, the list's size
        // included, was consumed.
        assertEquals("the list's size is read too", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void configItemFileIsDownloaded() throws Exception {
        answer = "file body".getBytes(StandardCharsets.UTF_8);
        ConfigBundle.ConfigItem item = new ConfigBundle.ConfigItem();
        item.itemId = 7;
        item.description = url("/files/7");
        File target = new File(app.getFilesDir(), "item7");

        FileDownloader.downloadFile(item, target.getPath());

        // The request line ends with a space because a GET carries an empty body.
        assertEquals("GET /files/7 ", requests.get(0));
        assertArrayEquals(answer, Files.readAllBytes(target.toPath()));

        // a redirect to another protocol is not followed: its page is no file
        status = 302;
        answer = "moved".getBytes(StandardCharsets.UTF_8);
        File moved = new File(app.getFilesDir(), "item8");
        try {
            FileDownloader.downloadFile(item, moved.getPath());
            fail("the redirect's page was taken as the file");
        } catch (Exception expected) {
        }
        assertFalse(moved.exists());
    }

    @Test
    public void encryptedResourceIsFetchedOnceWhenTheServerAnswers() throws Exception {
        answer = new byte[]{1, 2, 3};
        List<String> results = new CopyOnWriteArrayList<>();

        RetryFetcher.fetch(url("/res"), "AAECAwQFBgcICQoLDA0ODw==", results::add);

        awaitRequests(1);
        assertEquals("GET /res ", requests.get(0));
        // The sleep gives the fetch time to reach the listener if it ever would.
        Thread.sleep(200);
        // The answer is decrypted with an IV digest whose algorithm is hidden: nothing reaches the listener.
        assertTrue(results.isEmpty());
        // No retry is counted after the server's answer.
        assertEquals(0, RetryFetcher.getRetryCount());
    }

    @Test
    public void pushStubIsLoadedThroughTheLoader() throws Exception {
        // The latch is reset before refresh because it is a static field shared across tests.
        TestPush.loaded = new CountDownLatch(1);
        StubCache.InstanceHolder.getInstance().refresh(new SdkInfo.Builder().moduleName("push").version("3.1.0")
                .appid("appid").cid("cid").psUrl(url("/push")).addStub(TestPush.class.getName(), false).build());

        assertTrue(TestPush.loaded.await(5, TimeUnit.SECONDS));
        // The five values travel under hidden keys, so the last one written stands: the module's config URL.
        assertEquals(url("/push"), TestPush.data.getString(""));
    }

    /** The push SDK's entry is the igexin push side; this one stands for it. */
    public static final class TestPush implements GtPushInterface {
        /**
         * Static fields because the loader creates its own instance, so only statics reach the
         * test.
         */
        static volatile CountDownLatch loaded;
        static volatile Bundle data;

        @Override
        public boolean loadSdk(Bundle bundle) {
            data = bundle;
            loaded.countDown();
            return true;
        }
    }

    @Test
    public void fileLoggingSwitchedOnByTheConfigFileOpensTheLogFile() throws Exception {
        // The config file's name and key are hidden: the files-dir path plus the package name, key "".
        try (FileOutputStream out = new FileOutputStream(app.getFilesDir().getAbsolutePath() + app.getPackageName())) {
            out.write("=true\n".getBytes(StandardCharsets.UTF_8));
        }
        Logger logger = new Logger(app);
        logger.setFileEnableProperty("");
        // The log file is expected in external storage, named after the package. It must be absent
        // before the first log call, so d() is what creates it.
        File logFile = new File(Environment.getExternalStorageDirectory(), app.getPackageName());
        assertFalse(logFile.exists());

        logger.d("message");

        // The file is made; its key header and records stop at the hidden cipher names.
        assertTrue(logFile.exists());
    }
}
