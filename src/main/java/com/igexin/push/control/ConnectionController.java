/*
 * Controls the push connection's lifecycle by switching a running flag and reacting to network
 * changes, with most state held in static PushConfig fields shared with other classes. start
 * checks network, screen, silent-time and expiry conditions before calling setRunning(true), which
 * zeroes the heartbeat timestamp and posts a send through ConnectionDispatcher. stop clears the
 * flag, resumes paused tasks and restarts the connection manager's scheduler. checkNetwork
 * compares fresh connectivity against the previous PushConfig.networkConnected to choose between
 * resetting and starting, then stores the new value. send hands packets to NetworkConnector only
 * while running and reports the outcome as a status code.
 */
package com.igexin.push.control;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.logging.userlog.MessengerBuffer;
import com.igexin.base.core.net.NetworkConnector;
import com.igexin.base.core.net.socket.connection.ConnectionDispatcher;
import com.igexin.socket.connection.ConnectTask;
import com.igexin.base.core.net.socket.connection.PushMode;
import com.igexin.base.core.task.DelayedTask;
import com.igexin.base.core.task.DelayedTaskQueue;
import com.igexin.push.config.Defaults;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.connect.XfrScheduler;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.TaskManager;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.protocol.ResponseCallback;
import com.igexin.push.protocol.Services;
import com.igexin.push.c.a.WireCodec;
import com.igexin.push.protocol.mode.NormalModePacket;
import com.igexin.push.protocol.mode.SleepModePacket;
import com.igexin.push.protocol.packet.ConnectionInfo;
import com.igexin.push.protocol.packet.Packet;
import com.igexin.push.protocol.packet.ReplyPacket;
import com.igexin.push.protocol.packet.SyncPacket;
import com.igexin.push.timer.NetworkCheckTimer;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.PushCheck;

public class ConnectionController {
    /**
     * Prefix placed before every log message written by this class.
     */
    public static String logTag = "";
    /**
     * Changed only through setRunning, which acts on transitions; send reads it to decide whether
     * anything is transmitted.
     */
    public boolean running = false;

    private int sendRequest(String ip, Packet packet) {
        return send(ip, packet, false);
    }

    public static void setPushMode(int mode) {
        // Mode values other than NORMAL and SLEEP are ignored, so the current mode stays in place;
        // applyMode follows setMode so the new packet takes effect.
        if (mode == PushMode.NORMAL) {
            NetworkConnector.getInstance().setMode(new NormalModePacket());
            NetworkConnector.getInstance().applyMode();
        } else if (mode == PushMode.SLEEP) {
            NetworkConnector.getInstance().setMode(new SleepModePacket());
            NetworkConnector.getInstance().applyMode();
        }
    }

    public static void enqueue(Packet packet) {
        // Null packets are dropped here so the dispatcher never receives them.
        if (packet == null) {
            return;
        }
        PushCommandDispatcher.getInstance().handleMessage(packet);
    }

    public static void reset(boolean connect) {
        DebugLog.log(logTag + XorStringDecoder.decodeString("").intern() + connect);

        // Only a connecting reset zeroes lastTime; a disconnecting reset keeps the old timestamp.
        if (connect) {
            PushConfig.lastTime = 0;
        }
        ConnectionDispatcher.getInstance().postSend();
    }

    private void setRunning(boolean running) {
        DebugLog.log(logTag + XorStringDecoder.decodeString("").intern()
                + running + XorStringDecoder.decodeString("").intern() + this.running + XorStringDecoder.decodeString("").intern() + PushConfig.lastTime);

        // A call with the current value neither starts nor resets; a repeated true only refreshes
        // the heartbeat when not paused and lastTime exceeds 1500, so lastTime 2000 triggers a
        // refresh while lastTime 0 does nothing.
        if (this.running != running) {
            this.running = running;

            if (running) {
                DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());
                startConnection();
            } else {
                DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());
                reset(true);
            }
        } else if (this.running && !PushConfig.paused && PushConfig.lastTime > 1500) {
            DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());

            // Zeroed first, then refreshHeartbeat overwrites it with the clock's current time.
            PushConfig.lastTime = 0;
            refreshHeartbeat();
        }
    }

    public static void refreshHeartbeat() {
        PushConfig.lastTime = Services.instance.getInstance().clock.now();
        // The check timer is scheduled from the same timestamp just stored, so lastTime and the
        // next check stay in step.
        NetworkCheckTimer.getInstance().scheduleAfter(PushConfig.lastTime);
    }

    public static boolean needsReconnect() {
        // True when either the network is not ready or the screen is off.
        return !PushConfig.networkReady || !PushConfig.screenOn;
    }

    public static void checkNetwork() {
        PushStateManager.getInstance().setState(PushStateManager.Event.NETWORK_CHANGE);
        boolean networkConnected = PushCheck.isNetworkConnected();
        DebugLog.log(logTag + XorStringDecoder.decodeString("").intern()
                + networkConnected + XorStringDecoder.decodeString("").intern() + PushConfig.networkConnected);

        Services.instance.getInstance().refresh();

        // Losing the network resets without clearing lastTime; regaining it after a disconnected
        // state starts a connection; staying connected runs neither branch.
        if (!networkConnected) {
            DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());
            reset(false);
        } else if (!PushConfig.networkConnected) {
            DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());
            startConnection();
        }

        if (networkConnected) {
            ConnectionManager.getInstance().reset();
        }

        // Stored only after the comparison above, so the next call compares against this call's
        // result.
        PushConfig.networkReady = PushConfig.networkOnline = PushConfig.networkConnected = networkConnected;
    }

    private boolean isRunning() {
        return running;
    }

    private static void startConnection() {
        DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());
        reset(true);
    }

    private static void shutdown() {
        // The scheduler is stopped, the disconnect state recorded, and the scheduler started
        // again.
        ConnectionManager.getInstance().getDelegate().stop();

        XfrScheduler scheduler = ConnectionManager.getInstance().getDelegate();
        PushStateManager.getInstance().setState(PushStateManager.Event.DISCONNECT);
        scheduler.start();

        if (needsReconnect()) {
            DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());
        } else {
            DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());
        }

        // Queued ConnectTask entries are removed so no pending connect attempt runs after
        // shutdown.
        DelayedTaskQueue<DelayedTask> taskQueue = NetworkConnector.getInstance().taskQueue;
        if (taskQueue != null) {
            taskQueue.removeByClass(ConnectTask.class);
        }

        reset(false);
    }

    private static void connect() {
        // Clears the codec's recorded sequence before a new connection begins.
        WireCodec.lastSequence = -1;

        if (PushConfig.useMessenger) {
            DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());
            MessengerBuffer.getInstance().append(XorStringDecoder.decodeString("").intern());
        } else {
            // The heartbeat is refreshed only when crypto is initialized and autoConnect is set;
            // every other case only logs.
            if (CryptoHelper.isInitialized()) {
                if (PushConfig.autoConnect) {
                    refreshHeartbeat();
                } else {
                    DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());
                }
            } else {
                DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());
            }
        }
    }

    // Returns 0 on success, -1 for missing arguments, -2 if the packet could not be queued or the controller is not running,
    // -3 while the connection is paused and the packet is not a sync, connection or reply packet.
    public final int send(String ip, Packet packet, boolean sync) {
        if (ip == null || packet == null) {
            return -1;
        }

        // While paused, only sync, connection-info and reply packets get through.
        if (PushConfig.paused && !(packet instanceof SyncPacket) && !(packet instanceof ConnectionInfo) && !(packet instanceof ReplyPacket)) {
            DebugLog.log(XorStringDecoder.decodeString("").intern() + packet.getClass().getName());
            return -3;
        }

        if (running) {
            if (sync) {
                int timeout = Defaults.timeout;
                // A non-positive default timeout falls back to 10.
                if (timeout <= 0) {
                    timeout = 10;
                }

                // A null result from NetworkConnector means the packet was not accepted, reported
                // as -2.
                if (null == NetworkConnector.getInstance().send(
                        SDKUrlConfig.getConnectAddress(), PushCore.Instance.getInstance().port, packet, timeout, new ResponseCallback())) {
                    return -2;
                }
            } else {
                if (null == NetworkConnector.getInstance().send(
                        SDKUrlConfig.getConnectAddress(), PushCore.Instance.getInstance().port, packet)) {
                    return -2;
                }
            }
        }

        // When not running nothing is sent and -2 is returned.
        return running ? 0 : -2;
    }

    public final void start() {
        boolean netWork = PushConfig.networkReady;
        boolean screen = PushConfig.screenOn;
        boolean silent = PushCheck.isInSilentTime(System.currentTimeMillis());
        boolean expired = PushCheck.isExpired();

        // All four must hold, including expired being true, before the controller starts.
        if (netWork && screen && !silent && expired) {
            setRunning(true);
        }
    }

    public final void stop() {
        setRunning(false);
        // Leaving the paused state also resumes the TaskManager so deferred work continues.
        if (PushConfig.paused) {
            PushConfig.paused = false;
            TaskManager.getInstance().resume();
        }
        DebugLog.log(logTag + XorStringDecoder.decodeString("").intern());
        ConnectionManager.getInstance().getDelegate().start();
    }
}
