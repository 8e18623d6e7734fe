/*
 * Runs a periodic poll that can pull the network check forward. Each run reschedules itself at the
 * configured interval first. When the device is disconnected but the network is up and online, the
 * device id is valid, the time is outside the silent window and the check has expired, the run
 * moves the connection state machine into ReconnectBackoff. It then asks NetworkCheckTimer to run
 * after 100 ms. The instance lives in Holder.
 */
package com.igexin.push.timer;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.common.task.TaskManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.handler.ConnectState;
import com.igexin.push.handler.ConnectStateManager;
import com.igexin.push.handler.ReconnectBackoff;
import com.igexin.push.util.PushCheck;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PollingTimer extends BaseTimer {
    static final private String TAG = "PollingTimerTask";

    public static final int TIMER_ID = 20160629;
    public static final long WEEK_INTERVAL_MS = 604800000L;

    private long interval;
    /**
     * Records whether the timer has been added to TaskManager, so start registers it at most once
     * per flag setting.
     */
    private AtomicBoolean scheduled;

    public PollingTimer() {
        super(604800000L, (byte) 0);
        this.periodic = true;
        // Copied once at construction, so each later execute and start uses this value.
        this.interval = com.igexin.push.config.SdkConfig.pollingInterval;
        this.scheduled = new AtomicBoolean(false);
    }

    private void scheduleAfter(long delay) {
        schedule(delay, TimeUnit.MILLISECONDS);
    }

    private static PollingTimer getInstance() {
        return Holder.getInstance();
    }

    @Override
    public final int getTimerId() {
        return TIMER_ID;
    }

    @Override
    public final void execute() {
        // 先排下一次定时器，间隔为轮询间隔
        schedule(interval, TimeUnit.MILLISECONDS);

        boolean inSilent = PushCheck.isInSilentTime(System.currentTimeMillis());

        boolean eligible = !PushConfig.connected && PushConfig.networkConnected && PushConfig.networkOnline
                && PushConfig.devIdValid && !inSilent;

        // Because of short-circuit evaluation, isExpired is consulted only when all other
        // conditions hold.
        if (eligible && PushCheck.isExpired()) {
            DebugLog.log(XorStringDecoder.decodeString("").intern(), new Object[0]);
            // 重置下次网络检测的时间
            ConnectStateManager connectionMgr = ConnectStateManager.Holder.getInstance();
            if (connectionMgr.enabled) {
                ConnectState currentState = connectionMgr.state;
                // A state that is already a ReconnectBackoff is left in place rather than replaced
                // with a fresh one.
                if (currentState != null && !(currentState instanceof ReconnectBackoff)) {
                    connectionMgr.state = new ReconnectBackoff();
                }
            }
            // Stored in PushConfig, so this 100 ms delay also stays set as the shared
            // networkCheckDelay value.
            PushConfig.networkCheckDelay = 100L;
            NetworkCheckTimer.getInstance().scheduleAfter(PushConfig.networkCheckDelay);
        }
    }

    public final void start() {
        if (!this.scheduled.get()) {
            TaskManager.getInstance().addTask(this, false, true);
            this.scheduled.set(true);
        }
        // Runs on every call, so calling start again reschedules the timer even when it is already
        // registered.
        scheduleAfter(this.interval);
    }

    public final void scheduleWeekly() {
        // 604800000 ms is seven days.
        schedule(WEEK_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * The instance is created when Holder is first accessed.
     */
    public static final class Holder {
        private static final PollingTimer INSTANCE = new PollingTimer();

        private Holder() {
        }

        public static PollingTimer getInstance() {
            return INSTANCE;
        }
    }
}
