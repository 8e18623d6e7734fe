/*
 * Runs a periodic check, as a single instance, that decides whether to start a push connection. On
 * each run, execute refreshes PushConfig.networkConnected and reads the other connection flags
 * from PushConfig. It starts ConnectionManager.connect only when the network is up and online, the
 * device id is valid, no connection exists, the time is outside the silent window and PushCheck
 * reports the check as expired. After a connect attempt the check runs again in 30 minutes;
 * otherwise it runs again in 20 minutes. Other timers can pull the next run forward through
 * scheduleAfter.
 */
package com.igexin.push.timer;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.common.task.TaskManager;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.SettingStore;
import com.igexin.push.core.storage.SaveIdentityTask;
import com.igexin.push.util.PushCheck;

import java.util.concurrent.TimeUnit;

public final class NetworkCheckTimer extends BaseTimer {
    public static final int TIMER_ID = -2147483641;

    private static NetworkCheckTimer instance;

    /**
     * Wall-clock time of construction, and afterwards of the most recent connect attempt, used to
     * count runs that follow within 2.5 seconds.
     */
    private long createdAt;
    /**
     * Elapsed-realtime baseline for the 72-second window that decides an identity reset; it is
     * moved forward after each reset.
     */
    public  long lastElapsed;

    private NetworkCheckTimer() {
        // Initial period is 1200000 ms, which is 20 minutes.
        super(1200000L, (byte) 0);
        periodic = true;
        createdAt = System.currentTimeMillis();
        lastElapsed = SystemClock.elapsedRealtime();
    }

    public void setLastElapsed(long elapsed) {
        this.lastElapsed = elapsed;
    }

    /**
     * Synchronized so that concurrent first callers share one instance and its createdAt and
     * lastElapsed state.
     */
    public static synchronized NetworkCheckTimer getInstance() {
        if (instance == null) {
            instance = new NetworkCheckTimer();
        }
        return instance;
    }

    private void scheduleNext() {
        scheduleAfter(PushConfig.networkCheckDelay);
    }

    /**
     * Replaces the next run with one after delay milliseconds; PollingTimer calls this with 100 ms
     * to force a near-immediate check.
     */
    public final void scheduleAfter(long delay) {
        DebugLog.log(XorStringDecoder.decodeString("").intern() + String.valueOf(delay));
        schedule(delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public final int getTimerId() {
        return TIMER_ID;
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void execute() {
        PushCommandDispatcher.getInstance().initAssistPush();

        boolean inSilent = PushCheck.isInSilentTime(System.currentTimeMillis());
        boolean expired  = PushCheck.isExpired();
        // Stored rather than kept local, because PollingTimer's eligibility test reads this flag.
        PushConfig.networkConnected = PushCheck.isNetworkConnected();
        boolean running = PushConfig.connected;
        boolean networkOnline = PushConfig.networkOnline;
        boolean devIdValid = PushConfig.devIdValid;

        DebugLog.log(new StringBuilder(XorStringDecoder.decodeString("").intern())
                .append(PushConfig.networkConnected).append(XorStringDecoder.decodeString("").intern())
                .append(PushConfig.connected).append(XorStringDecoder.decodeString("").intern())
                .append(PushConfig.networkOnline).append(XorStringDecoder.decodeString("").intern())
                .append(PushConfig.devIdValid).append(XorStringDecoder.decodeString("").intern())
                .append(inSilent).append(XorStringDecoder.decodeString("").intern())
                .append(expired).toString());

        // All six conditions must hold; for example, a run during the silent window, or while
        // already connected, takes the else branch and waits 20 minutes.
        if (PushConfig.networkConnected && PushConfig.networkOnline && PushConfig.devIdValid
                && !PushConfig.connected && !inSilent && expired) {
            // Before the cutoff, an empty identity defers the check by 900000 ms (15 minutes) and
            // skips the connect attempt.
            if (!PushCheck.hasPassedCutoff()
                    && TextUtils.isEmpty(PushConfig.identity)) {
                schedule(900000L, TimeUnit.MILLISECONDS);
                DebugLog.log(XorStringDecoder.decodeString("").intern(), new Object[0]);
                return;
            }
            DebugLog.log(XorStringDecoder.decodeString("").intern(), new Object[0]);
            // A run less than 2500 ms after the last connect attempt counts as a quick check.
            if (System.currentTimeMillis() - createdAt < 2500L) {
                PushConfig.quickCheckCount++;
            }
            // Too many checks in quick succession: drop the stored identity and persist the reset
            if (PushConfig.quickCheckCount > 30 && Math.abs(SystemClock.elapsedRealtime() - this.lastElapsed) < 72000.0) {
                SettingStore.getInstance();
                String identity = PushConfig.identity;
                DebugLog.log(SettingStore.TAG
                        + XorStringDecoder.decodeString("").intern() + PushConfig.identity);
                // The stored identity is cleared first, so SaveIdentityTask receives null and
                // flush persists the cleared state.
                PushConfig.storedIdentity = null;
                SettingStore.resetState();
                SettingStore settingStore = SettingStore.getInstance();
                TaskManager.getInstance().addTask(new SaveIdentityTask(settingStore, PushConfig.storedIdentity), false, true);
                SettingStore.getInstance().flush();
                // Resetting both the counter and the baseline means another reset needs 31 new
                // quick checks within a fresh 72000 ms window.
                PushConfig.quickCheckCount = 0;
                NetworkCheckTimer.getInstance().setLastElapsed(SystemClock.elapsedRealtime());
            }
            // Refreshed before connecting so the next run's 2.5-second test measures from this
            // attempt.
            createdAt = System.currentTimeMillis();
            ConnectionManager.getInstance().connect();
            // 1800000 ms, which is 30 minutes, before the next check after a connect attempt.
            schedule(1800000L, TimeUnit.MILLISECONDS);
        } else {
            DebugLog.log(XorStringDecoder.decodeString("").intern(), new Object[0]);
            // 1200000 ms, which is 20 minutes, before the next check when any condition fails.
            schedule(1200000L, TimeUnit.MILLISECONDS);
        }
    }
}
