/*
 * Runs the push HTTP jobs against a loopback HttpServer that is started before each test and
 * stopped after it. The server counts every exchange in a counter. Each test checks the job's own
 * outcome (a failure callback, a success flag, an error count or a report result) and then checks
 * that the counter is still 0. Jobs are wrapped in HttpTask or SignedHttpTask and either submitted
 * to the TaskExecutor or performed directly on the test thread.
 */
package com.igexin.push.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.igexin.base.core.util.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action.PushActionBean;
import com.igexin.push.core.cache.PropertyFile;
import com.igexin.push.core.task.BiUploadTask;
import com.igexin.push.core.task.ImageDownloadCallback;
import com.igexin.push.core.task.ImageDownloadTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.util.DeviceInfoReporter;
import com.igexin.sdk.PushService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HTTP jobs against a loopback server. Their request method names are hidden (""), which HttpURLConnection
 * refuses: every try fails before a request is sent, and the server receives none.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpJobsTest {
    /**
     * JUnit makes a new instance for each test, so this count starts at 0 every time, and 0 is
     * what every test expects at its end.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String url;
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class).create();
        // Port 0 lets the system choose a free port; the URL below reads the bound port back, so
        // no fixed port is needed.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A response length of -1 sends the 200 status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void imageDownloadReportsItsFailureAfterTheTries() throws Exception {
        // The download runs on the executor's thread, so this latch carries its failure back to
        // the test thread.
        CountDownLatch failed = new CountDownLatch(1);
        PushConfig.imageCacheDir = app.getCacheDir().getPath() + "/";
        ImageDownloadTask download = new ImageDownloadTask(url + "a.png", "a", "a", new PushActionBean(),
                ImageDownloadTask.TYPE_PRIMARY, new ImageDownloadCallback() {
                    @Override
                    public void onSuccess(BaseActionBean bean) {
                    }

                    @Override
                    public void onFailure() {
                        failed.countDown();
                    }
                });

        assertTrue(TaskExecutor.getInstance().submit(new HttpTask(download), false, true));
        // The wait is at most 5 seconds, and onFailure is called only once the task's tries are
        // used up.
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        assertFalse(download.success);
        assertEquals(0, requests.get());
    }

    /**
     * The BI body is not built: the charset of the encoded stats is hidden (""). The task then fetches without a
     * body; the server's ok answer would mark the upload done.
     */
    @Test
    public void biUploadTakesTheServersOk() throws Exception {
        BiUploadTask upload = new BiUploadTask(url, "stats".getBytes());
        assertNull(upload.body);

        new HttpTask(upload).perform();
        assertEquals(0, requests.get());
        assertFalse(upload.success);
        // The fetch never got an answer, so an ok reply is handed straight to onData; this shows
        // the success flag comes from the answer alone.
        upload.onData(new JSONObject().put("", "").toString().getBytes());
        assertTrue(upload.success);
    }

    /** A signed request's body over the size limit is not sent and reports nothing; one under it fails its tries. */
    @Test
    public void signedRequestKeepsToTheBodyLimit() {
        AtomicInteger errors = new AtomicInteger();
        HttpRequest request = new HttpRequest() {
            @Override
            public void onData(byte[] data) {
            }

            @Override
            public void onError(Exception e) {
                errors.incrementAndGet();
            }
        };
        request.url = url;
        // The body is 1024 * 1024 + 1 = 1,048,577 bytes, one past the limit, so the task drops it
        // without calling onError and errors stays 0.
        request.body = new byte[1024 * 1024 + 1];
        new SignedHttpTask(request).perform();
        assertEquals(0, errors.get());

        // At 16 bytes the body is within the limit, so the task tries to send it and its failed
        // tries end in one onError call; the count carries over from the first perform.
        request.body = new byte[16];
        new SignedHttpTask(request).perform();
        assertEquals(1, errors.get());
        assertEquals(0, requests.get());
    }

    /** A due report is marked as sent for the day before it is posted to the BI address. */
    @Test
    public void deviceInfoReportMarksTheDayAndFails() throws Exception {
        // The BI upload address now points at the loopback server, so any post that went out would
        // be counted.
        SDKUrlConfig.biUploadServiceUrl = url;
        CountDownLatch done = new CountDownLatch(1);
        // The result starts true, so the later assertFalse proves the callback actually reported a
        // failure.
        AtomicBoolean result = new AtomicBoolean(true);
        DeviceInfoReporter.reportDeviceInfoAsync(success -> {
            result.set(success);
            done.countDown();
        }, app);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(result.get());
        assertFalse(DeviceInfoReporter.isReportDue());
        // The day mark kept in PropertyFile is a positive time, and it persists even though the
        // post failed.
        assertTrue(PropertyFile.getInstance().getLong("") > 0);
        assertEquals(0, requests.get());
    }
}
