/*
 * Runs Bugly's upgrade flow end to end against an in-process HTTP server. @Before starts the
 * server, launches the app, points Bugly at the strategy endpoint and waits for the upgrade
 * notification, then keeps the resulting DownloadTask in task. Tests drive the flow by tapping the
 * notification or dialog buttons and by sending connectivity broadcasts, and they call deliver()
 * between steps to flush both the main looper and Bugly's worker. The APK handler can stall after
 * its first two bytes, which keeps a download running while the network changes. stopServer always
 * releases that stall.
 */
package com.tencent.bugly.beta.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;

import com.pushsdk.MainActivity;
import com.pushsdk.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.ui.BetaActivity;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.BuglyWorker;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Bugly's upgrade, started as the app starts it, against a strategy server and an APK on loopback. Every hidden
 * key is "": the strategy's one value is read as each field (the APK's address is also its title and its md5), the
 * connectivity action is "", and the digest algorithm is "", so no downloaded file passes the md5 check.
 */
@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {
    /**
     * Five bytes, written as two and then three so a download can be caught between the two
     * writes. Saved files are compared against the whole array.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 42};
    /**
     * Counted down once to let a held APK response finish. Counting down again later has no
     * further effect.
     */
    private final CountDownLatch releaseApk = new CountDownLatch(1);
    /**
     * When true, the APK handler waits on releaseApk, for up to 5 s, between its two writes. Only
     * downloadStoppedByMobileData sets it.
     */
    private boolean holdApk;
    private HttpServer server;
    private Application app;
    private DownloadTask task;

    @Before
    public void startAppAndFindTheUpgrade() throws Exception {
        // Port 0 lets the system choose a free loopback port. The real port is read back for every
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each exchange its own thread, so a held APK response does not block
        // the strategy endpoint.
        server.setExecutor(Executors.newCachedThreadPool());
        String apkUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        server.createContext("/strategy", exchange -> {
            // A JSON object with a single entry under "" that holds the APK's address.
            byte[] body = ("{\"\":\"" + apkUrl + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/app.apk", exchange -> {
            // The full length is declared up front, so a client reading a held response sees an
            // unfinished body rather than its end.
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK, 0, 2);
                out.flush();
                if (holdApk) {
                    // The wait times out after 5 s, so a response still finishes even if a test
                    // never releases it.
                    releaseApk.await(5, TimeUnit.SECONDS);
                }
                out.write(APK, 2, APK.length - 2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();

        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // With a delay of 0, the upgrade check starts at once rather than after a start-up delay.
        Beta.initDelay = 0;
        Bugly.init(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/strategy", false);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Setup is complete once exactly one notification, the upgrade's, is showing.
        waitFor(() -> shadowOf(notifications).size() == 1);
        task = BetaNotifyManager.instance.task;
        // The task must point at this server's APK, which confirms that the strategy response was
        // the one parsed.
        assertEquals(apkUrl, task.getDownloadUrl());
    }

    @After
    public void stopServer() {
        // Releasing first lets a held APK response end, so stop(0) does not leave a handler thread
        // waiting.
        releaseApk.countDown();
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks every 10 ms for up to 500 passes, about 5 s, then asserts once more so that a
        // timeout fails with the condition still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Delivers the broadcasts sent so far and waits until the receiver's worker has acted on them. */
    private void deliver() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch handled = new CountDownLatch(1);
        // Queues a marker task on Bugly's worker and waits up to 5 s for it to run, so the work
        // the broadcasts queued ahead of it has had its turn.
        BuglyWorker.getInstance().execute(handled::countDown);
        assertTrue(handled.await(5, TimeUnit.SECONDS));
        // A second idle runs anything the worker posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<BetaActivity> startedDialogHost() {
        // The flow shows its dialog by starting BetaActivity. The test builds that activity from
        // the exact intent the app started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BetaActivity.class.getName(), started.getComponent().getClassName());
        // resolveActivity checks that the manifest declares BetaActivity, which a real start would
        // need.
        assertNotNull(app.getPackageManager().resolveActivity(started, 0));
        return Robolectric.buildActivity(BetaActivity.class, started).setup();
    }

    private static void setNetwork(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of the given type. The receiver sees it
        // when the next connectivity broadcast arrives.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void notificationTapShowsTheUpgradeWhoseButtonDownloadsIt() throws Exception {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // Firing the notification's PendingIntent acts like a tap on it.
        notification.contentIntent.send();
        deliver();
        startedDialogHost();
        AlertDialog dialog = (AlertDialog) UpgradeDialog.instance.getDialog();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // For an upgrade not yet downloaded, the positive button shows the download label.
        assertEquals(app.getString(R.string.beta_download), button.getText().toString());

        button.performClick();
        deliver();
        // Waits for status 1, the status the task reaches once the whole file is saved, as the
        // byte check after it shows.
        waitFor(() -> task.getStatus() == 1);
        assertArrayEquals(APK, Files.readAllBytes(task.getSaveFile().toPath()));

        // A second tap would install; the file's digest under the hidden algorithm is not the md5, so it does not.
        button.performClick();
        deliver();
        // After the download, the same button shows the install label, and no installer activity
        // was started.
        assertEquals(app.getString(R.string.beta_install), button.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the download on wifi, then moves to mobile data, which stops it and asks through a dialog host. */
    private ActivityController<BetaActivity> downloadStoppedByMobileData() throws Exception {
        // Hold the APK after two bytes so the download is still running when the network changes.
        holdApk = true;
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Sends the notify manager's own action with 1 under "". Status 2 afterwards shows the
        // download was started and is still in progress.
        app.sendBroadcast(new Intent(BetaNotifyManager.instance.intentFilter).setPackage(app.getPackageName()).putExtra("", 1));
        deliver();
        assertEquals(2, task.getStatus());

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // Action "" is the connectivity change. With mobile data active, the receiver pauses the
        // download at status 3 and starts the dialog host.
        app.sendBroadcast(new Intent(""));
        deliver();
        assertEquals(3, task.getStatus());
        return startedDialogHost();
    }

    @Test
    public void mobileDataStopsTheDownloadUntilWifiIsBack() throws Exception {
        downloadStoppedByMobileData();

        // Released before Wi-Fi returns, so the download can finish once the switch back resumes
        // it.
        releaseApk.countDown();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(""));
        deliver();
        waitFor(() -> task.getStatus() == 1);
        assertArrayEquals(APK, Files.readAllBytes(task.getSaveFile().toPath()));
    }

    @Test
    public void mobileDataPromptTurnedWithTheScreenStillContinuesTheDownload() throws Exception {
        ActivityController<BetaActivity> host = downloadStoppedByMobileData();

        // Copies the current configuration and changes only the orientation, as turning the screen
        // would.
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates BetaActivity unless it handles the change itself. The
        // prompt must still work afterwards.
        host.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idle();
        // Release the held response, then press the positive button on the newest dialog, the one
        // present after the turn.
        releaseApk.countDown();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> task.getStatus() == 1);
    }
}
