/*
 * Drives the downloader's input checks and its HTTP step under Robolectric. AsyncDownloader runs
 * FileDownloader on its executor and sends each report to the listener, which records the status
 * triple and the thread it arrived on. runOnDownloadThread waits for the executor and then for the
 * main looper, so those reports are in place before the asserts. The last asserts call
 * FileDownloader and HttpDownloader directly on the test thread, to see where each one stops.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

// Hidden names are "": the mounted-storage state, the output file's mode and the HTTP method.
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    /**
     * One entry per report, in call order: status, progress and total.
     */
    private final List<int[]> statuses = new ArrayList<>();

    /**
     * The thread each report arrived on, at the same index as its entry in statuses.
     */
    private final List<Thread> threads = new ArrayList<>();

    private final g listener = new g() {
        @Override
        public void a(int status, int progress, int total, File file) {
            statuses.add(new int[] {status, progress, total});
            threads.add(Thread.currentThread());
        }

        @Override
        public void a(int status, h params) {
        }
    };

    private h params(int size) {
        h params = new h();
        params.packageName = "com.example.target";
        params.url = "https://127.0.0.1:9/update.apk";
        params.size = size;
        params.hash = "00";
        return params;
    }

    /**
     * Queues a countdown on the same executor after the download and waits for it, then idles the
     * main looper so reports posted there are delivered.
     */
    private void runOnDownloadThread(AsyncDownloader downloader, h params) throws InterruptedException {
        downloader.a(listener, params);
        CountDownLatch done = new CountDownLatch(1);
        AsyncDownloader.EXECUTOR.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadChecksItsInputOffTheMainThreadAndReportsOnIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AsyncDownloader downloader = new AsyncDownloader(new FileDownloader(app));

        // A size of 0 gets status 2201; after the state is set to "mounted", a size of 10 gets as
        // far as 2204.
        runOnDownloadThread(downloader, params(0));
        ShadowEnvironment.setExternalStorageState("mounted");
        runOnDownloadThread(downloader, params(10));

        assertEquals(2201, statuses.get(0)[0]);
        assertEquals(2204, statuses.get(1)[0]);
        // The second report comes on the main thread, not on the executor's thread.
        assertEquals(Looper.getMainLooper().getThread(), threads.get(1));

        // With the storage state the code asks for, the download stops at opening the output file in the hidden mode.
        ShadowEnvironment.setExternalStorageState("");
        assertThrows(IllegalArgumentException.class, () -> new FileDownloader(app).download(listener, params(10)));
        // and the HTTP request stops at the hidden method, after the TLS socket factory is set.
        assertThrows(ProtocolException.class,
            () -> new HttpDownloader().download(params(10).url, new ByteArrayOutputStream(), 0, 10, app));
        // A plain http URL with a null stream returns -1 instead of throwing.
        assertEquals(-1, new HttpDownloader().download("http://127.0.0.1:9/update.apk", null, 0, 10, app));
    }
}
