/*
 * Runs upgrade checks on a single background thread: init registers BetaReceiver and may schedule
 * the first check, and checkUpgrade queues more. fetchStrategy downloads the strategy JSON for
 * Bugly's app id and turns a non-empty answer into an UpgradeInfo. On success it stores the result
 * and may notify; in every case it tells the listener the outcome. The public static switches are
 * read when each check runs, so they should be set before init.
 */
package com.tencent.bugly.beta;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.download.BetaReceiver;
import com.tencent.bugly.beta.global.BetaState;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/** The upgrade module: its switches, and the check of the upgrade strategy, whose outcome goes to the listener. */
public class Beta {
    /**
     * Together with autoCheckUpgrade, must be true for init to schedule the first check.
     */
    public static boolean autoInit = true;
    public static boolean enableHotfix = false;
    public static boolean autoCheckUpgrade = true;
    public static boolean autoDownloadOnWifi = false;
    /**
     * When false, a found upgrade is still stored and passed to the listener, but no notification
     * is shown.
     */
    public static boolean enableNotification = true;
    public static boolean showInterruptedStrategy = true;
    public static boolean canShowApkInfo = true;
    /**
     * Milliseconds before the automatic first check; the default waits 3 seconds.
     */
    public static long initDelay = 3000;
    public static long upgradeCheckPeriod = 0;
    public static UpgradeListener upgradeListener;
    public static final List<Class<?>> canShowUpgradeActs = new CopyOnWriteArrayList<>();

    /**
     * One thread, so checks run one at a time in the order queued.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Last successful result; a failed check leaves the previous value.
     */
    private static volatile UpgradeInfo upgradeInfo;

    /**
     * Called by Bugly.init: BetaReceiver hears network changes and taps on the upgrade's notification, and the
     * first, silent check waits for initDelay.
     */
    public static void init(Context context) {
        // The application context, so the receiver registration doesn't hold an activity.
        BetaState.instance.context = context.getApplicationContext();
        // Built before the receiver so its intent filter action can be added below.
        BetaNotifyManager.instance = new BetaNotifyManager(BetaState.instance.context);
        IntentFilter filter = new IntentFilter(BetaReceiver.CONNECTIVITY_CHANGE);
        filter.addAction(BetaNotifyManager.instance.intentFilter);
        // The export flag exists from API 33; on older releases the two-argument register is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BetaState.instance.context.registerReceiver(new BetaReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            BetaState.instance.context.registerReceiver(new BetaReceiver(), filter);
        }
        if (autoInit && autoCheckUpgrade) {
            // The automatic check is not manual and is silent.
            executor.schedule(() -> fetchStrategy(false, true), initDelay, TimeUnit.MILLISECONDS);
        }
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        // Queued behind any check already running or waiting.
        executor.execute(() -> fetchStrategy(isManual, isSilence));
    }

    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    private static void fetchStrategy(boolean isManual, boolean isSilence) {
        int ret;
        UpgradeInfo info = null;
        try {
            // URL is a constant plus the app id; before Bugly.init stores an id, this is the text
            // null. A non-HTTP connection throws ClassCastException, which is caught below.
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    XorStringDecoder._se_v1("").intern() + Bugly.getAppId()).openConnection();
            // HTTP error statuses make getInputStream throw IOException, which counts as failure.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                JSONObject strategy = new JSONObject(body.toString("UTF-8"));
                // An empty object is still a success, with no upgrade info.
                if (strategy.length() > 0) {
                    info = new UpgradeInfo(strategy);
                }
                ret = 0;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException | ClassCastException e) {
            // Any failure gives -1 and keeps info null.
            ret = -1;
        }
        if (ret == 0) {
            // On success the stored info is replaced even when null, so a later empty answer
            // clears an earlier upgrade.
            upgradeInfo = info;
            if (info != null && enableNotification && BetaNotifyManager.instance != null) {
                BetaNotifyManager.instance.notifyUpgrade(info);
            }
        }
        // Read once into a local so a concurrent change can't null it between the check and the
        // call.
        UpgradeListener listener = upgradeListener;
        if (listener != null) {
            // Called on the executor thread for success and failure alike, with the caller's
            // manual and silent flags.
            listener.onUpgrade(ret, info, isManual, isSilence);
        }
    }
}
