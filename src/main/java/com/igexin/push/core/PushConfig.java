/*
 * Process-wide mutable state shared by the push service through static fields. Apart from the
 * three concurrent maps and the atomic flag, nothing here is synchronized, so reads and writes
 * from different threads rely on the callers' own ordering. Most fields start as null, false or
 * zero; only pushEnabled and sdkEnabled start as true. setSession is the only method, and it keeps
 * the session timestamp and the client id in step.
 */
package com.igexin.push.core;

import android.content.Context;

import com.igexin.base.util.StringUtil;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** The push service's running state and settings. */
public final class PushConfig {
    /**
     * Used by MessageRouter, TaskManager and the database helper, so it must be set before
     * PushCore.init or any broadcast.
     */
    public static Context context;
    public static Context appContext;

    public static String appId;
    public static String appKey;
    public static String appVersion;
    public static String packageName;
    public static String channel;
    /**
     * Derived from the session in setSession, then sent in ConnectionInfo and in upstream packets.
     */
    public static String clientId;
    public static String sdkName;
    public static String sdkVersion;
    public static String userId;
    public static String deviceSerial;
    public static String macAddress;
    public static String imei;
    public static String deviceModel;
    public static String deviceTag;
    public static String deviceInfoKey;
    public static String identity;
    public static String storedIdentity;
    public static String encryptKey;
    public static String keySeed;
    public static String secretKey;
    public static String idFilePath;
    public static String idFileContent;
    public static String configFilePath;
    public static String configHead;
    public static String cachePath;
    public static String extraData;
    public static String lastDate;
    public static String logPrefix;
    public static String imageCacheDir;
    public static String intentFilterValue;
    public static String intentReplaceValue;
    public static String sessionToken;
    public static String sessionExtra;
    public static String checkKey;
    public static String checkValue;
    /**
     * These four channel values are read once, when the wifi and mobile routing managers are first
     * created.
     */
    public static String primaryChannelInfo;
    public static String secondaryChannelInfo;
    public static String primaryChannelStats;
    public static String secondaryChannelStats;
    public static String previousClientId;
    public static String deviceToken;
    public static String addedTag;
    public static String removedTag;
    public static String pushToken;
    public static String ackData;
    public static String currentLocation;

    /**
     * Set to true by ConnectionManager.handleStatusOk when the server reports the connection
     * ready.
     */
    public static boolean connected;
    public static boolean networkConnected;
    public static boolean networkOnline;
    public static boolean networkReady;
    public static boolean networkAvailable;
    public static boolean screenOn;
    public static boolean devIdValid;
    /**
     * Toggled by PushCore.setEnabled.
     */
    public static boolean pushEnabled = true;
    public static boolean sdkEnabled = true;
    /**
     * Read by MessageRouter.isRunning.
     */
    public static boolean running;
    public static boolean paused;
    /**
     * While false, PushCore.Sender holds packets instead of sending them.
     */
    public static boolean initialized;
    public static boolean autoConnect;
    public static boolean useMessenger;
    public static boolean useAssistPush;
    public static boolean connectionPaused;
    public static boolean resumeFlag;
    public static boolean sessionSynced;
    public static boolean sessionTimerStarted;
    public static boolean networkTimerStarted;
    public static boolean coreStarted;
    public static boolean lockFlag;
    public static boolean debugMode;

    public static long lastTime;
    public static long lastSendTime;
    public static long lastRetryTime;
    public static long lastRecordTime;
    public static long lastBiUpdateTime;
    public static long lastSessionCheckTime;
    public static long lastSessionSyncTime;
    /**
     * Cleared to 0 by PushSession.resetSession when the app issues a new command.
     */
    public static long sessionRetryTime;
    public static long sessionTimestamp;
    public static long configTimestamp;
    public static long networkCheckDelay;
    public static long nextCheckTime;
    public static long firstRunTime;
    public static long debugExpireAt;
    public static long backoffDelay;
    public static long reconnectInterval;
    public static long configInterval;
    public static long lastIdcConfigTime;
    public static int dailyCount;
    public static int sendCount;
    public static int silentCount;
    public static int quickCheckCount;
    public static int pushStatus;
    public static int wifiState;

    public static byte[] sessionKey;
    public static byte[] clientIdMask;
    public static byte[] keySecret;
    public static byte[] cipherKey;

    /**
     * Push tasks keyed by their task id and message id joined with the dispatcher's separator, as
     * ActionRegistry stores and looks them up.
     */
    public static final Map<String, PushTaskBean> tasks = new ConcurrentHashMap<>();
    public static final Map<String, Integer> notificationIds = new ConcurrentHashMap<>();
    public static final Map<String, Long> sentMessages = new ConcurrentHashMap<>();
    /**
     * Set once PushCore.init has built the handler, controller, sender and database.
     */
    public static final AtomicBoolean taskManagerReady = new AtomicBoolean(false);

    private PushConfig() {
    }

    /** Takes a new session; the client id is made from it. */
    public static void setSession(long session) {
        // The id is the MD5 of the session's decimal string; a session of 42 hashes "42". Each new
        // session therefore gives a new client id.
        sessionTimestamp = session;
        clientId = StringUtil.getMD5(String.valueOf(session));
    }
}
