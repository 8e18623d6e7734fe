/*
 * Routes the push connection between Wi-Fi and mobile routing handlers according to the current
 * network. connect starts the recurring HeartbeatTask when more than one address is configured,
 * and each tick calls reset so the active handler can refresh. reconnect either tears down
 * probing, the heartbeat and saved routing state, or resets both handlers and restarts entries on
 * the active one. getActiveHandler keeps the last network type in a static field, so a switch
 * stops the handler no longer in use.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.lib.common.task.TaskManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.util.PushCheck;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class ConnectionManager {
    private static ConnectionManager instance;
    /**
     * Set from the network at construction and updated by each getActiveHandler call.
     */
    private static int currentType;
    private static final String TAG = XorStringDecoder.decodeString("").intern() + ConnectionManager.class.getName();

    private ConnectionManager() {
        currentType = PushCheck.isWifiConnected() ? ConnectConfig.ChannelType.WIFI : ConnectConfig.ChannelType.MOBILE;
    }

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public static void connect() {
        // With a single address only a log line is written and no heartbeat starts.
        if (!SDKUrlConfig.hasMultipleXfr()) {
            DebugLog.write(TAG + XorStringDecoder.decodeString("").intern());
        } else {
            TaskManager.getInstance().addTask(HeartbeatTask.getInstance(), false, true);
        }
    }

    public final void reset() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            return;
        }
        try {
            // Any error from the refresh is logged and swallowed, so the heartbeat keeps running.
            getActiveHandler().refreshIfDue();
        } catch (Throwable e) {
            DebugLog.write(TAG + XorStringDecoder.decodeString("").intern() + e.toString());
        }
    }

    public final XfrScheduler getDelegate() {
        return getActiveHandler().scheduler;
    }

    public final void reconnect() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            // Single-address path: shuts down the shared probe pool, stops the heartbeat, clears
            // both handlers' address lists and entries, then drops saved routing state; errors
            // after the heartbeat stop are only logged.
            if (SDKUrlConfig.getXfrAddress().length == 1) {
                ThreadPoolExecutor executor = AddressProber.executor;
                if (executor != null) {
                    try {
                        executor.shutdownNow();
                        AddressProber.executor = null;
                    } catch (Throwable ignored) {
                    }
                }
            }
            HeartbeatTask.getInstance().stop();
            try {
                MobileRoutingManager.getInstance().scheduler.setAddresses((List) null);
                WifiRoutingManager.getInstance().scheduler.setAddresses((List) null);
                WifiRoutingManager.getInstance().stopEntries();
                MobileRoutingManager.getInstance().stopEntries();
                WifiRoutingManager.getInstance();
                RoutingManager.clearSavedState();
            } catch (Throwable e) {
                DebugLog.write(TAG + XorStringDecoder.decodeString("").intern() + e.toString());
            }
        } else {
            try {
                WifiRoutingManager.getInstance();
                RoutingManager.clearSavedState();
                // Multi-address path: after the saved state is cleared, both handlers' entries are
                // reset, then entries are started only on the handler for the current network.
                WifiRoutingManager.getInstance().resetEntries();
                MobileRoutingManager.getInstance().resetEntries();
                RoutingManager r1 = getActiveHandler();
                if (r1 != null) {
                    r1.startEntries();
                }
            } catch (Throwable e) {
                DebugLog.write(TAG + XorStringDecoder.decodeString("").intern() + e.toString());
            }
        }
    }

    // picks the handler for the current network and stops the other one when the type changed
    public final synchronized RoutingManager getActiveHandler() {
        RoutingManager mgr = PushCheck.isWifiConnected() ? WifiRoutingManager.getInstance() : MobileRoutingManager.getInstance();
        int type = mgr.getChannelType();
        // Only a change of type stops the other handler; e.g. going from mobile to Wi-Fi stops the
        // mobile entries, while repeated calls on Wi-Fi do nothing extra.
        if (type != currentType) {
            if (type == ConnectConfig.ChannelType.WIFI) {
                MobileRoutingManager.getInstance().stopEntries();
            } else if (type == ConnectConfig.ChannelType.MOBILE) {
                WifiRoutingManager.getInstance().stopEntries();
            }
        }
        currentType = type;
        return mgr;
    }
}
