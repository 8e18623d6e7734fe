/*
 * Drives BridgeActivity, the page that runs one update flow, through Robolectric. Each test starts
 * a bridge with an UpdateBean for one target package. The bridge either asks the store for the
 * update with request 2005 or, when no activity takes that intent, hands off to a DownloadFlowPage
 * that downloads on AsyncDownloader's executor and installs with request 2006. The outcome is the
 * result intent's int extra, read after the target's installed version code is set: 30 matches the
 * bean and 29 is older. Every started bridge is kept so the After hook can destroy it, since a
 * live bridge blocks new ones.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.huawei.hms.update.provider.UpdateProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

// Hidden names are "": the store action, the bean's extra key and the result's extra keys.
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowPageTest {
    /**
     * Controllers of every bridge a test starts; a test that destroys one itself removes it first,
     * so it is not destroyed twice.
     */
    private final List<ActivityController<BridgeActivity>> started = new ArrayList<>();

    private BridgeActivity startBridge() {
        UpdateBean bean = new UpdateBean();
        bean.targetPackage = "com.example.target";
        bean.targetVersionCode = 30;
        bean.downloadUrl = "https://127.0.0.1:9/update.apk";
        bean.downloadSize = 10;
        bean.downloadHash = "00";
        // The bean goes in under the extra key "", the same key the bridge reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BridgeActivity.class).putExtra("", bean);
        // setup runs create, start and resume, so the bridge has already fired its first request
        // when this returns.
        ActivityController<BridgeActivity> controller = Robolectric.buildActivity(BridgeActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void destroyBridges() {
        for (ActivityController<BridgeActivity> controller : started) {
            controller.destroy();
        }
    }

    /**
     * Registers the target with the shadow package manager at the given version code; a later call
     * replaces the earlier info.
     */
    private void installTarget(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.target";
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void bridgeHandsTheUpdateToTheStoreAndFinishesWithItsOutcome() {
        BridgeActivity bridge = startBridge();
        ShadowActivity shadow = shadowOf(bridge);
        ShadowActivity.IntentForResult store = shadow.getNextStartedActivityForResult();
        assertEquals(2005, store.requestCode);
        assertEquals("", store.intent.getAction());
        assertEquals("com.example.target", store.intent.getStringExtra(""));

        // Version 30 equals the bean's target version code, so the store's result counts as an
        // installed update and gives outcome 0.
        installTarget(30);
        shadow.receiveResult(store.intent, Activity.RESULT_OK, null);

        assertTrue(bridge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(0, shadow.getResultIntent().getIntExtra("", -1));
    }

    @Test
    public void packageStillOldAfterTheStoreFinishesWithCode8() {
        // Installed at 29, below the bean's 30, so even a RESULT_OK from the store ends in 8.
        installTarget(29);
        BridgeActivity bridge = startBridge();
        ShadowActivity shadow = shadowOf(bridge);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(8, shadow.getResultIntent().getIntExtra("", -1));
    }

    @Test
    public void onlyOneUpdateBridgeRunsAtATimeAndBackCancelsIt() {
        startBridge();
        BridgeActivity second = startBridge();
        // The first bridge is still alive, so the second one finishes right after it is created.
        assertTrue(second.isFinishing());

        // Destroying the first bridge frees the slot; removing it from the list keeps the After
        // hook from destroying it a second time.
        started.remove(0).destroy();
        BridgeActivity third = startBridge();
        assertFalse(third.isFinishing());
        third.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(third.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(third).getResultCode());
    }

    // Without a store, the download way: the mounted state the downloader asks for is a hidden name (""), which the
    // device is given here; the download then stops where it opens its output file in the hidden mode.
    private DownloadFlowPage startDownloadWay(List<Throwable> stopped) throws InterruptedException {
        // With activity checking on, starting the store intent fails because nothing resolves it,
        // so the bridge takes the download way; checking is turned off again before returning so
        // later intents are only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowEnvironment.setExternalStorageState("");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The download throws on the executor thread; this handler collects that exception instead
        // of passing it on, and the finally block puts the old handler back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> stopped.add(e));
        try {
            BridgeActivity bridge = startBridge();
            CountDownLatch done = new CountDownLatch(1);
            // Same wait as in the downloader test: a countdown queued after the download, then the
            // main looper is idled.
            AsyncDownloader.EXECUTOR.execute(done::countDown);
            done.await();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            return (DownloadFlowPage) bridge.delegate.nextDelegate;
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void withoutAStoreTheDownloadWayDownloadsTheUpdateUpToTheHiddenFileMode() throws Exception {
        List<Throwable> stopped = new ArrayList<>();
        DownloadFlowPage way = startDownloadWay(stopped);

        // Exactly one exception came from the download, it is an IllegalArgumentException, and the
        // activity stays open.
        assertEquals(1, stopped.size());
        assertTrue(stopped.get(0) instanceof IllegalArgumentException);
        assertFalse(way.getActivity().isFinishing());
        // the progress page's layout has a hidden name, so its id is 0 and the page is not shown
        assertNull(way.currentSubPage);
    }

    @Test
    public void downloadWayInstallsTheFinishedFileThroughTheProviderUriAndFinishesWithTheOutcome() throws Exception {
        DownloadFlowPage way = startDownloadWay(new ArrayList<>());
        // Reports status 2000 with the provider's file for the target, as a finished download
        // would.
        way.a(2000, 0, 0, UpdateProvider.getLocalFile(way.getActivity(), "com.example.target"));

        ShadowActivity shadow = shadowOf(way.getActivity());
        ShadowActivity.IntentForResult install = shadow.getNextStartedActivityForResult();
        assertEquals(2006, install.requestCode);
        // the provider's URI for the file: the authority of its manifest entry, the file's path under the cache
        assertEquals("com.pushsdk.hms.update.provider", install.intent.getData().getAuthority());
        assertEquals("/com.example.target", install.intent.getData().getEncodedPath());
        installTarget(30);
        shadow.receiveResult(install.intent, Activity.RESULT_OK, null);
        assertTrue(way.getActivity().isFinishing());
        assertEquals(0, shadow.getResultIntent().getIntExtra("", -1));
    }

    @Test
    public void downloadWayFinishesWith8WhenTheDownloadFailsOrTheUpdateEndsWithThePackageStillOld() throws Exception {
        DownloadFlowPage failed = startDownloadWay(new ArrayList<>());
        // Status 2202 with no file ends the flow with 8.
        failed.a(2202, 0, 0, null);
        assertEquals(8, shadowOf(failed.getActivity()).getResultIntent().getIntExtra("", -1));
        started.remove(0).destroy();

        DownloadFlowPage ended = startDownloadWay(new ArrayList<>());
        // Message 103 with an empty bundle is handled by the bridge's delegate and also ends in 8,
        // since the target was never installed.
        Message end = Message.obtain(null, 103, new Bundle());
        assertTrue(((BridgeActivity) ended.getActivity()).delegate.handleMessage(end));
        assertEquals(8, shadowOf(ended.getActivity()).getResultIntent().getIntExtra("", -1));
    }
}
