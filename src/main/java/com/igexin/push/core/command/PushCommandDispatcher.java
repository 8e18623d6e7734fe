/*
 * Routes push-service work from three kinds of input. Packets from the connection go through
 * handleMessage to a handler table keyed by packet type, connection events go through onEvent, and
 * Intents or Bundles from the host app go through the static handle methods. Most paths read and
 * write the shared static fields of PushConfig and PushSwitches. They build JSON payloads that go
 * out as type 128 packets through PushCore's connectionController, and several of these are also
 * stored in TaskStore so resendPendingMessages can send them again. The handler table is filled
 * only by the private constructor, so getInstance must run before handleMessage can find a
 * handler.
 */
package com.igexin.push.core.command;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.logging.DebugLog;
import com.igexin.logging.userlog.MessengerBuffer;
import com.igexin.base.runtime.scheduler.TaskScheduler;
import com.igexin.socket.connection.ConnectTask;
import com.igexin.base.runtime.scheduler.net.connection.ConnectionTaskManager;
import com.igexin.base.core.task.DelayedTask;
import com.igexin.base.core.task.DelayedTaskQueue;
import com.igexin.base.util.ByteUtils;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.HeartbeatIntervalTask;
import com.igexin.push.config.PollIntervalTask;
import com.igexin.push.config.PushSwitches;
import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.connect.XfrScheduler;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.control.PushEventListener;
import com.igexin.push.core.AppContext;
import com.igexin.push.core.MessageRouter;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushSession;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.ServiceDefaults;
import com.igexin.push.core.TaskManager;
import com.igexin.push.core.command.handler.Command37Handler;
import com.igexin.push.core.handler.HeartbeatHandler;
import com.igexin.push.core.handler.SdkStartHandler;
import com.igexin.push.core.handler.ServiceStatusHandler;
import com.igexin.push.core.handler.SessionAckHandler;
import com.igexin.push.core.handler.StartupTask;
import com.igexin.push.core.command.message.Command26Handler;
import com.igexin.push.core.action.ActionRegistry;
import com.igexin.push.core.action.ClientInfo;
import com.igexin.push.core.action.TaskRecord;
import com.igexin.push.core.settings.SettingWriter;
import com.igexin.push.core.storage.SettingStore;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.core.storage.TaskStoreUpdate;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.c.a.WireCodec;
import com.igexin.push.protocol.event.DisconnectEvent;
import com.igexin.push.protocol.event.ResetEvent;
import com.igexin.push.protocol.packet.AckPacket;
import com.igexin.push.protocol.packet.DataPacket;
import com.igexin.push.protocol.packet.ErrorPacket;
import com.igexin.push.protocol.packet.InitPacket;
import com.igexin.push.protocol.packet.MessagePacket;
import com.igexin.push.protocol.packet.Packet;
import com.igexin.push.protocol.packet.RegisterPacket;
import com.igexin.push.protocol.packet.SessionPacket;
import com.igexin.push.protocol.packet.StatusPacket;
import com.igexin.push.timer.PushTimerTask;
import com.igexin.push.timer.TimerHub;
import com.igexin.push.timer.NetworkCheckTimer;
import com.igexin.push.timer.SessionTimer;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.LocalStore;
import com.igexin.push.util.PackageScanner;
import com.igexin.push.util.Prefs;
import com.igexin.push.util.PushCheck;
import com.igexin.push.util.PushComponentHelper;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as a CommandBase, which can be called with any Packet, and as a PushEventListener
 * that receives connection events; its onStart and onStop bodies are empty.
 */
public class PushCommandDispatcher extends CommandBase implements PushEventListener {
    /**
     * Fallback used for missing extras and null ClientInfo fields, so the keys are still written
     * to PushConfig.extraData and to JSON payloads with a non-null value.
     */
    private static final String EMPTY_STRING = "";
    /**
     * Maps packet type codes to the handler for that type. The field is static but is assigned in
     * the constructor, so it stays null until the first getInstance call and is then shared by
     * every caller.
     */
    private static SparseArray<CommandBase> handlers;
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile PushCommandDispatcher instance;

    private PushCommandDispatcher() {
        // Only these seven type codes get a handler. handleMessage still accepts packets of any
        // other type, but for those it runs only its shared bookkeeping.
        handlers = new SparseArray<>();
        handlers.put(0, new HeartbeatHandler());
        handlers.put(5, new StartupTask());
        handlers.put(37, new Command37Handler());
        handlers.put(9, new SessionAckHandler());
        handlers.put(20, new SdkStartHandler());
        handlers.put(26, new Command26Handler());
        handlers.put(97, new ServiceStatusHandler());
    }

    /**
     * Delegates to AppContext. handleStartIntent and the device report repeat the same lookup
     * inline and compare the class name with ServiceDefaults.DEFAULT_SERVICE_NAME.
     */
    public static Class getPushServiceClass(Context context) {
        return AppContext.Instance.getInstance().getServiceClass(context);
    }

    /**
     * Puts the separator string from StringDecoder between the two parts. Because this is plain
     * string concatenation, a null part becomes the text "null" rather than throwing.
     */
    public static String joinWithSeparator(String prefix, String suffix) {
        return prefix + StringDecoder.decodeString("").intern() + suffix;
    }

    public static void handleStartIntent(Intent intent) {
        Object[] logArgs = new Object[0];
        DebugLog.log(StringDecoder.decodeString("").intern(), logArgs);
        // A null intent is only logged, and no state changes.
        if (intent == null) {
            return;
        }
        // The PushCore singleton is fetched only for its side effect and the result is discarded;
        // the enabled flag is then cleared through the static setter.
        PushCore.Instance.getInstance();
        PushCore.setEnabled(false);
        String extraKey = StringDecoder.decodeString("").intern();
        // A missing extra stores EMPTY_STRING rather than null, so PushConfig.extraData is
        // non-null after this path.
        PushConfig.extraData = intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : EMPTY_STRING;
        // resumeFlag is cleared first and set again only when the service was running and
        // TaskManager was restarted, so it reads true only right after such a restart.
        PushConfig.resumeFlag = false;
        if (PushConfig.running) {
            TaskManager.getInstance().restart();
            PushConfig.resumeFlag = true;
        }
        // The cache file is handled only when Prefs allows it for the context and a cache path is
        // set. A custom service class name is written into the file, and the default name causes
        // the file to be deleted instead.
        if (Prefs.isEnabledFor(PushConfig.context) && PushConfig.cachePath != null) {
            String name = AppContext.Instance.getInstance().getServiceClass(PushConfig.context).getName();
            if (!ServiceDefaults.DEFAULT_SERVICE_NAME.equals(name)) {
                // encodeBytes may return null, and in that case nothing is written and the
                // existing file is left untouched.
                byte[] encodedName = ByteUtils.encodeBytes(name.getBytes());
                if (encodedName != null) {
                    LocalStore.writeBytes(encodedName, PushConfig.cachePath, false);
                }
            } else if (new File(PushConfig.cachePath).delete()) {
                String deletedPath = PushConfig.cachePath;
                DebugLog.log(new StringBuilder(StringDecoder.decodeString("").intern()).append(PushConfig.cachePath).append(StringDecoder.decodeString("").intern()).toString());
            }
        }
    }

    public static void handleBundleCommand(Bundle bundle) {
        // Every bundle command resets the session first, even when the command name later turns
        // out to be empty or unknown.
        PushSession.resetSession();
        String commandKey = StringDecoder.decodeString("").intern();
        // The bundle must be non-null. The value read here picks the branch below, and commandKey
        // is reused as the JSON key for the type field in the feedback payloads of branches 2 and
        // 8.
        String taskId = bundle.getString(commandKey);
        String commandLog = String.valueOf(taskId);
        DebugLog.log(StringDecoder.decodeString("").intern().concat(commandLog));
        // An empty or missing command name skips all branches, so the method only logs the value.
        if (!TextUtils.isEmpty(taskId)) {
            // commandIndex stays -1 when no known name matches, and -1 reaches the default branch,
            // which does nothing.
            int commandIndex = -1;
            // The hash only picks a candidate and equals confirms it, so a different string that
            // happens to share one of these hashes still leaves commandIndex at -1.
            switch (taskId.hashCode()) {
                case -957964269:
                    if (taskId.equals(StringDecoder.decodeString("").intern())) {
                        commandIndex = 0;
                    }
                    break;
                case -908867308:
                    if (taskId.equals(StringDecoder.decodeString("").intern())) {
                        commandIndex = 1;
                    }
                    break;
                case -905799720:
                    if (taskId.equals(StringDecoder.decodeString("").intern())) {
                        commandIndex = 2;
                    }
                    break;
                case -889524838:
                    if (taskId.equals(StringDecoder.decodeString("").intern())) {
                        commandIndex = 3;
                    }
                    break;
                case -850755092:
                    if (taskId.equals(StringDecoder.decodeString("").intern())) {
                        commandIndex = 4;
                    }
                    break;
                case -344351336:
                    if (taskId.equals(StringDecoder.decodeString("").intern())) {
                        commandIndex = 5;
                    }
                    break;
                case 495464132:
                    if (taskId.equals(StringDecoder.decodeString("").intern())) {
                        commandIndex = 6;
                    }
                    break;
                case 539767084:
                    if (taskId.equals(StringDecoder.decodeString("").intern())) {
                        commandIndex = 7;
                    }
                    break;
                case 691453791:
                    if (taskId.equals(StringDecoder.decodeString("").intern())) {
                        commandIndex = 8;
                    }
                    break;
                case 999002527:
                    if (taskId.equals(StringDecoder.decodeString("").intern())) {
                        commandIndex = 9;
                    }
                    break;
                case 1841202202:
                    if (taskId.equals(StringDecoder.decodeString("").intern())) {
                        commandIndex = 10;
                    }
                    break;
                default:
                    break;
            }
            // These keys are fetched once up front because several branches share them. For
            // example, keyPkgName is used by the send and feedback branches, keyTaskId by branches
            // 8 and 10, and keyParam by branches 4 and 5.
            String keyClientId = StringDecoder.decodeString("").intern();
            String keyTime = StringDecoder.decodeString("").intern();
            String reasonLimit = StringDecoder.decodeString("").intern();
            String limitSuffix = StringDecoder.decodeString("").intern();
            String msgErrorPrefix = StringDecoder.decodeString("").intern();
            String dateFormat = StringDecoder.decodeString("").intern();
            String reasonNoClientId = StringDecoder.decodeString("").intern();
            String keyParam = StringDecoder.decodeString("").intern();
            String keyContent = StringDecoder.decodeString("").intern();
            String noClientIdSuffix = StringDecoder.decodeString("").intern();
            String keyTaskId = StringDecoder.decodeString("").intern();
            String keyPkgName = StringDecoder.decodeString("").intern();
            switch (commandIndex) {
                // Branch 0 sends content for pkgName through PushSession, subject to a time window
                // and a daily cap. Without a client id the content is appended to MessengerBuffer
                // with noClientIdSuffix, and the package's task is cancelled with
                // reasonNoClientId.
                case 0: {
                    String content = bundle.getString(keyContent);
                    String pkgName = bundle.getString(keyPkgName);
                    Object[] logArgs = new Object[0];
                    DebugLog.log(StringDecoder.decodeString("").intern(), logArgs);
                    boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                    String messagePrefix = StringDecoder.decodeString("").intern();
                    if (noClientId) {
                        MessengerBuffer.getInstance().append(new StringBuilder(messagePrefix).append(content).append(noClientIdSuffix).toString());
                        TaskManager.getInstance().cancelTask(pkgName, reasonNoClientId);
                        return;
                    }
                    // Example: with lastSendTime 10000 and a current time of 11000, the gap is
                    // exactly 1000 ms and fails the strict test. The call then only logs at the
                    // end of the branch; it neither sends nor cancels.
                    long currentTimeMillis = System.currentTimeMillis();
                    // At most one send per second and 100 per day
                    if (currentTimeMillis - PushConfig.lastSendTime > 1000L) {
                        String date = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(currentTimeMillis));
                        // On the first accepted call under a new formatted date, the stored date
                        // is replaced and the limit is reset to zero before the cap test, so the
                        // cap restarts with each new date string produced by dateFormat.
                        if (!date.equals(PushConfig.lastDate)) {
                            SettingStore.getInstance().setLastDate(date);
                            SettingStore.getInstance().setLimit(0);
                        }
                        DebugLog.log(new StringBuilder(StringDecoder.decodeString("").intern()).append(PushConfig.dailyCount).toString());
                        // The cap is read from PushConfig.dailyCount but written through
                        // SettingStore.setLimit. With dailyCount at 99 the send goes ahead and the
                        // limit is stored as 100; if dailyCount then reads 100, the next attempt
                        // is refused.
                        if (PushConfig.dailyCount < 100) {
                            Object[] stepArgs = new Object[0];
                            DebugLog.log(StringDecoder.decodeString("").intern(), stepArgs);
                            // lastSendTime is updated before the send, so a send that throws still
                            // starts a new one-second window.
                            PushConfig.lastSendTime = currentTimeMillis;
                            SettingStore.getInstance().setLimit(PushConfig.dailyCount + 1);
                            PushSession.sendWithRetry(content, pkgName, false, true);
                            return;
                        }
                        Object[] stepArgs = new Object[0];
                        DebugLog.log(StringDecoder.decodeString("").intern(), stepArgs);
                        // Over the cap, the content is buffered with limitSuffix and the package's
                        // task is cancelled with reasonLimit, in the same way as the no-client-id
                        // path.
                        MessengerBuffer.getInstance().append(new StringBuilder(messagePrefix).append(content).append(limitSuffix).toString());
                        TaskManager.getInstance().cancelTask(pkgName, reasonLimit);
                        return;
                    }
                    // This point is reached only inside the one-second window, where the request
                    // is only logged and no cancel call is made.
                    Object[] stepArgs = new Object[0];
                    DebugLog.log(StringDecoder.decodeString("").intern(), stepArgs);
                    break;
                }
                case 1: {
                    // Bundle.getInt returns 0 when the key is absent, so a missing value sets the
                    // badge count to 0.
                    PushComponentHelper.updateBadgeCount(bundle.getInt(StringDecoder.decodeString("").intern()), true);
                    break;
                }
                case 2:
                    // Branch 2 runs only when enableTaskFeedback is set. Otherwise the break
                    // leaves the switch, which ends the method just as the return does.
                    if (PushSwitches.enableTaskFeedback) {
                        String keyData = StringDecoder.decodeString("").intern();
                        String data = bundle.getString(keyData);
                        String bundlePkgName = bundle.getString(keyPkgName);
                        // Without a client id, the package's feedback task is cancelled through
                        // cancelFeedbackTask rather than cancelTask.
                        if (TextUtils.isEmpty(PushConfig.clientId)) {
                            MessengerBuffer.getInstance().append(new StringBuilder(StringDecoder.decodeString("").intern()).append(data).append(noClientIdSuffix).toString());
                            TaskManager.getInstance().cancelFeedbackTask(bundlePkgName, StringDecoder.decodeString("").intern());
                            return;
                        }
                        try {
                            long currentTimeMillis = System.currentTimeMillis();
                            JSONObject json = new JSONObject();
                            // The inner catch means that a failing put stops the remaining puts
                            // but still lets the partly filled object be stored and sent. For
                            // example, URLEncoder.encode throws on null data, and every key after
                            // it is then missing.
                            try {
                                json.put(commandKey, StringDecoder.decodeString("").intern());
                                json.put(keyTime, String.valueOf(currentTimeMillis));
                                json.put(keyClientId, PushConfig.clientId);
                                json.put(StringDecoder.decodeString("").intern(), PushConfig.appId);
                                json.put(keyData, URLEncoder.encode(data, StringDecoder.decodeString("").intern()));
                                json.put(keyPkgName, bundlePkgName);
                            } catch (Exception ignored) {
                            }
                            String payload = json.toString();
                            long storedTime = PushConfig.running ? currentTimeMillis : 0L;
                            // The payload is stored in TaskStore with the byte 2 before the send,
                            // so resendPendingMessages can pick it up later.
                            TaskStore.getInstance().addTask(new TaskRecord(currentTimeMillis, payload, (byte) 2, storedTime));
                            MessagePacket dataPacket = new DataPacket();
                            dataPacket.type = 128;
                            dataPacket.tag = StringDecoder.decodeString("").intern();
                            dataPacket.body = payload;
                            // Any exception from storing or sending is swallowed by the outer
                            // catch, so the caller gets no sign of failure.
                            PushCore.Instance.getInstance().connectionController.send(new StringBuilder(StringDecoder.decodeString("").intern()).append(PushConfig.clientId).toString(), dataPacket, false);
                            DebugLog.log(StringDecoder.decodeString("").intern());
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                    break;
                // Branch 3 follows branch 0, with three differences: it reads an extra boolean
                // that is passed on to sendWithRetry, it passes true as the third argument, and it
                // cancels through cancelTaskDelayed.
                case 3: {
                    String content = bundle.getString(keyContent);
                    String pkgName = bundle.getString(keyPkgName);
                    // getBoolean returns false when the key is absent.
                    boolean extraValue = bundle.getBoolean(StringDecoder.decodeString("").intern());
                    Object[] logArgs = new Object[0];
                    DebugLog.log(StringDecoder.decodeString("").intern(), logArgs);
                    boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                    String messagePrefix = StringDecoder.decodeString("").intern();
                    if (noClientId) {
                        MessengerBuffer.getInstance().append(new StringBuilder(messagePrefix).append(content).append(noClientIdSuffix).toString());
                        TaskManager.getInstance().cancelTaskDelayed(pkgName, reasonNoClientId);
                        return;
                    }
                    if (!extraValue || !TextUtils.isEmpty(PushConfig.clientId)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // This uses the same window and daily cap as branch 0. Both branches share
                        // lastSendTime, lastDate and the stored limit, so sends from either one
                        // count against a single budget.
                        if (currentTimeMillis - PushConfig.lastSendTime > 1000L) {
                            String date = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(currentTimeMillis));
                            if (!date.equals(PushConfig.lastDate)) {
                                SettingStore.getInstance().setLastDate(date);
                                SettingStore.getInstance().setLimit(0);
                            }
                            if (PushConfig.dailyCount < 100) {
                                Object[] stepArgs = new Object[0];
                                DebugLog.log(StringDecoder.decodeString("").intern(), stepArgs);
                                PushConfig.lastSendTime = currentTimeMillis;
                                SettingStore.getInstance().setLimit(PushConfig.dailyCount + 1);
                                PushSession.sendWithRetry(content, pkgName, true, extraValue);
                                return;
                            }
                            Object[] stepArgs = new Object[0];
                            DebugLog.log(StringDecoder.decodeString("").intern(), stepArgs);
                            MessengerBuffer.getInstance().append(new StringBuilder(messagePrefix).append(content).append(limitSuffix).toString());
                            TaskManager.getInstance().cancelTaskDelayed(pkgName, reasonLimit);
                            return;
                        }
                        Object[] stepArgs = new Object[0];
                        DebugLog.log(StringDecoder.decodeString("").intern(), stepArgs);
                    }
                    return;
                }
                // Branch 4 turns push off. With a context, it writes false under keyParam, clears
                // pushEnabled and resumeFlag, and stops the connection. The AssistPushManager call
                // runs even when the context is null.
                case 4: {
                    PushCore pushCore = PushCore.Instance.getInstance();
                    if (PushConfig.context != null) {
                        SettingWriter.getInstance().put(keyParam, Boolean.FALSE);
                        PushConfig.pushEnabled = false;
                        PushConfig.resumeFlag = false;
                        pushCore.connectionController.stop();
                    }
                    AssistPushManager.getInstance().turnOffPush(PushConfig.context);
                    return;
                }
                case 5: {
                    // An empty or missing URL ends the branch without any log.
                    String jumpTargetUrl = bundle.getString(StringDecoder.decodeString("").intern());
                    boolean directFeedback = PushSwitches.enableDirectFeedback;
                    // The report goes out only when the URL has a host and a keyParam query value,
                    // enableDirectFeedback is on, and PushCheck.matchesKeyword accepts the host.
                    // Each failed check only logs and returns.
                    if (!TextUtils.isEmpty(jumpTargetUrl)) {
                        try {
                            Uri uri = Uri.parse(jumpTargetUrl);
                            String host = uri.getHost();
                            String messageId = uri.getQueryParameter(keyParam);
                            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(messageId)) {
                                DebugLog.log(new StringBuilder(StringDecoder.decodeString("").intern()).append(jumpTargetUrl).append(StringDecoder.decodeString("").intern()).toString());
                                return;
                            } else if (!PushSwitches.enableDirectFeedback) {
                                DebugLog.log(StringDecoder.decodeString("").intern());
                                return;
                            } else if (!PushCheck.matchesKeyword(host)) {
                                DebugLog.log(StringDecoder.decodeString("").intern());
                                return;
                            } else {
                                DebugLog.log(StringDecoder.decodeString("").intern());
                                // The task id is a fixed string from StringDecoder; only the
                                // message id comes from the URL.
                                PushTaskBean pushTaskBean = new PushTaskBean();
                                pushTaskBean.setTaskId(StringDecoder.decodeString("").intern());
                                pushTaskBean.setMessageId(messageId);
                                pushTaskBean.setAppid(PushConfig.appId);
                                FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, StringDecoder.decodeString("").intern());
                                return;
                            }
                        } catch (Exception e) {
                            // Any exception from parsing the URI or from the feedback call is
                            // logged with msgErrorPrefix and ends the branch.
                            DebugLog.log(new StringBuilder(msgErrorPrefix).append(e.toString()).toString());
                            return;
                        }
                    }
                    return;
                }
                case 6:
                    // Branch 6 is gated by enableSilentTimeSet and applies the same begin and
                    // length values to both PushSession and AssistPushManager; a missing key gives
                    // 0 for that value.
                    if (PushSwitches.enableSilentTimeSet) {
                        int silentBegin = bundle.getInt(StringDecoder.decodeString("").intern(), 0);
                        int silentLength = bundle.getInt(StringDecoder.decodeString("").intern(), 0);
                        PushConfig.context.getPackageName();
                        PushSession.setSilentPeriod(silentBegin, silentLength);
                        AssistPushManager.getInstance().setSilentTime(PushConfig.context, silentBegin, silentLength);
                        return;
                    }
                    break;
                case 7:
                    // Branch 7 is gated by enableSetPeriod. The interval is written to
                    // PushSwitches before PollIntervalTask is submitted, and a missing key writes
                    // 0.
                    if (PushSwitches.enableSetPeriod) {
                        int interval = bundle.getInt(StringDecoder.decodeString("").intern(), 0);
                        PushConfig.context.getPackageName();
                        PushSwitches.pollInterval = interval;
                        TaskScheduler.getInstance().submit(new PollIntervalTask(ConfigManager.getInstance()), false, true);
                        return;
                    }
                    break;
                // Branch 8 sends a feedback message that carries raw bytes. The bytes go into the
                // JSON as Base64, which is stored with the byte 6, and they are also set directly
                // on the packet as rawBytes.
                case 8: {
                    boolean feedbackEnabled = PushSwitches.enableFeedback;
                    Object[] logArgs = new Object[0];
                    DebugLog.log(StringDecoder.decodeString("").intern(), logArgs);
                    if (feedbackEnabled) {
                        String messageTaskId = bundle.getString(keyTaskId);
                        String keyBodyRaw = StringDecoder.decodeString("").intern();
                        byte[] rawBytes = bundle.getByteArray(keyBodyRaw);
                        DebugLog.log(new StringBuilder(StringDecoder.decodeString("").intern()).append(messageTaskId).append(StringDecoder.decodeString("").intern()).toString());
                        // Only a null client id stops this branch; an empty one still builds and
                        // sends. Branches 0, 2 and 3 instead test with TextUtils.isEmpty.
                        if (PushConfig.clientId != null) {
                            JSONObject json = new JSONObject();
                            long currentTimeMillis = System.currentTimeMillis();
                            // The try covers everything up to the send. A null byte array makes
                            // Base64.encodeToString throw, which is caught as a Throwable and
                            // logged before anything is stored or sent.
                            try {
                                json.put(commandKey, StringDecoder.decodeString("").intern());
                                json.put(keyTime, String.valueOf(currentTimeMillis));
                                json.put(keyClientId, PushConfig.clientId);
                                json.put(StringDecoder.decodeString("").intern(), PushConfig.appId);
                                json.put(keyTaskId, messageTaskId);
                                json.put(keyBodyRaw, Base64.encodeToString(rawBytes, Base64.DEFAULT));
                                String payload = json.toString();
                                TaskStore.getInstance().addTask(new TaskRecord(currentTimeMillis, payload, (byte) 6, currentTimeMillis));
                                MessagePacket messagePacket = new MessagePacket();
                                messagePacket.type = 128;
                                // seqId keeps the low 32 bits of the millisecond clock, so it can
                                // be negative and repeats after 2^32 ms, about 49.7 days.
                                messagePacket.seqId = (int) currentTimeMillis;
                                messagePacket.tag = PushConfig.clientId;
                                messagePacket.body = payload;
                                messagePacket.rawBytes = rawBytes;
                                messagePacket.clientId = PushConfig.clientId;
                                PushCore.Instance.getInstance().connectionController.send(new StringBuilder(StringDecoder.decodeString("").intern()).append(PushConfig.clientId).toString(), messagePacket, false);
                                // The payload is logged again only for task ids that start with
                                // the prefix from StringDecoder; a null id skips this log.
                                if (messageTaskId != null && messageTaskId.startsWith(StringDecoder.decodeString("").intern())) {
                                    DebugLog.log(StringDecoder.decodeString("").intern().concat(String.valueOf(payload)));
                                }
                                return;
                            } catch (Throwable t) {
                                DebugLog.log(new StringBuilder(msgErrorPrefix).append(t.toString()).toString());
                                return;
                            }
                        }
                        return;
                    }
                    break;
                }
                case 9:
                    // Branch 9 is gated by enableSetLimit. It stores a heartbeat interval and
                    // submits HeartbeatIntervalTask, and while running it also sends a register
                    // request at most once per 5 seconds.
                    if (PushSwitches.enableSetLimit) {
                        int interval = bundle.getInt(StringDecoder.decodeString("").intern(), 0);
                        PushConfig.context.getPackageName();
                        PushSwitches.heartbeatInterval = interval;
                        TaskScheduler.getInstance().submit(new HeartbeatIntervalTask(ConfigManager.getInstance()), false, true);
                        if (PushConfig.running) {
                            System.currentTimeMillis();
                            Object[] logArgs = new Object[0];
                            DebugLog.log(StringDecoder.decodeString("").intern(), logArgs);
                            // Example: with lastRetryTime at 100000, a call at 104000 is skipped,
                            // and a call at 105001 sends and moves lastRetryTime to that time. A
                            // call exactly 5000 ms later is still skipped by the strict test.
                            if (System.currentTimeMillis() - PushConfig.lastRetryTime > 5000L) {
                                PushConfig.lastRetryTime = System.currentTimeMillis();
                                // This getInstance call makes sure the singleton and its handler
                                // table exist; sendRegisterRequest itself is static.
                                getInstance();
                                sendRegisterRequest();
                            }
                        }
                        return;
                    }
                    break;
                case 10: {
                    boolean callbackEnabled = PushSwitches.enableCallback;
                    int sendCount = PushConfig.sendCount;
                    // Branch 10 reports a message action through FeedbackImpl, guarded by a cap
                    // and a dedup key. The test is <= 200, so a count of 200 still sends and moves
                    // to 201, after which this branch stops; starting from 0, that allows 201
                    // reports.
                    if (PushSwitches.enableCallback && PushConfig.sendCount <= 200) {
                        String feedbackTaskId = bundle.getString(keyTaskId);
                        String messageId = bundle.getString(StringDecoder.decodeString("").intern());
                        String actionCode = bundle.getString(StringDecoder.decodeString("").intern());
                        String separator = StringDecoder.decodeString("").intern();
                        // The task id, message id and action are joined with the separator. Null
                        // parts become the text "null", so repeated requests with the same nulls
                        // still deduplicate.
                        String dedupKey = feedbackTaskId + separator + messageId + separator + actionCode;
                        // A key already present in sentMessages is skipped silently. The send time
                        // stored as the value is never read here; only whether the key is present
                        // matters.
                        if (PushConfig.sentMessages.get(dedupKey) == null) {
                            long currentTimeMillis = System.currentTimeMillis();
                            PushTaskBean pushTaskBean = new PushTaskBean();
                            pushTaskBean.setTaskId(feedbackTaskId);
                            pushTaskBean.setMessageId(messageId);
                            pushTaskBean.setAppid(PushConfig.appId);
                            FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, actionCode);
                            // The counter and the dedup entry are updated only after
                            // feedbackMessageAction returns, so a report that throws is neither
                            // counted nor marked.
                            PushConfig.sendCount++;
                            PushConfig.sentMessages.put(dedupKey, currentTimeMillis);
                        }
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends a small JSON holding one fixed field and the given phase as a type 128 DataPacket.
     * Unlike the feedback paths, it is not added to TaskStore, so resendPendingMessages has no
     * record of it.
     */
    public static void reportStateLog(String phase) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
            json.put(StringDecoder.decodeString("").intern(), phase);
        } catch (JSONException ignored) {
        }
        String payload = json.toString();
        MessagePacket dataPacket = new DataPacket();
        dataPacket.type = 128;
        dataPacket.seqId = (int) System.currentTimeMillis();
        dataPacket.tag = StringDecoder.decodeString("").intern();
        dataPacket.body = payload;
        dataPacket.clientId = PushConfig.clientId;
        PushCore.Instance.getInstance().connectionController.send(new StringBuilder(StringDecoder.decodeString("").intern()).append(PushConfig.clientId).toString(), dataPacket, false);
    }

    /** Runs the action of a push message's task by its id. */
    public static void dispatch(String taskId, String messageId, String actionId) {
        ActionRegistry.getInstance().execute(taskId, messageId, actionId);
    }

    /**
     * Instance form of the static dispatch for callers that hold the dispatcher. The private
     * static overload below takes four strings and goes to TaskManager instead of ActionRegistry.
     */
    public final void dispatchMessage(String taskId, String messageId, String actionId) {
        dispatch(taskId, messageId, actionId);
    }

    @TargetApi(12)
    private static void dispatchMessage(String taskId, String appId, String pkgName, String sessionKey) {
        TaskManager.getInstance().dispatch(taskId, appId, pkgName, sessionKey);
    }

    /**
     * The answer comes entirely from MessageRouter, and isValidTask below likewise delegates to
     * MessageRouter.validateTask.
     */
    public static boolean isValidTarget(String baseUrl, String pkgName, String taskId) {
        return MessageRouter.getInstance().isValidTarget(baseUrl, pkgName, taskId);
    }

    private static boolean isValidTask(JSONObject jsonObject, PushTaskBean pushTaskBean) {
        return MessageRouter.getInstance().validateTask(jsonObject, pushTaskBean);
    }

    /**
     * State changes only when the extra is present and true: push is enabled, extraData is
     * refreshed as in handleStartIntent, and TaskManager restarts if running. A false or missing
     * extra only logs or does nothing. Unlike handleStartIntent, this leaves resumeFlag unchanged.
     */
    public static void handleSwitchIntent(Intent intent) {
        if (intent != null) {
            String keySwitch = StringDecoder.decodeString("").intern();
            if (intent.hasExtra(keySwitch)) {
                boolean booleanExtra = intent.getBooleanExtra(keySwitch, false);
                String switchLog = String.valueOf(booleanExtra);
                DebugLog.log(StringDecoder.decodeString("").intern().concat(switchLog));
                if (booleanExtra) {
                    PushCore.Instance.getInstance();
                    PushCore.setEnabled(true);
                    String extraKey = StringDecoder.decodeString("").intern();
                    PushConfig.extraData = intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : EMPTY_STRING;
                    if (PushConfig.running) {
                        TaskManager.getInstance().restart();
                    }
                }
            }
        }
    }

    public static void scheduleRetry(String reason) {
        String reasonLog = String.valueOf(reason);
        DebugLog.log(StringDecoder.decodeString("").intern().concat(reasonLog));
        // A backoffDelay from 1 to 10000 ms, or any negative value, returns early without
        // scheduling. A value of 0 or above 10000 goes on to schedule a network check. Example:
        // 5000 returns, while 0 or 20000 schedules.
        if (PushConfig.backoffDelay <= 10000 && PushConfig.backoffDelay != 0) {
            DebugLog.log(new StringBuilder(StringDecoder.decodeString("").intern()).append(PushConfig.backoffDelay).toString());
            return;
        }
        // Math.random() lies in [0, 1), so after the int cast the delay is between 1000 and 1099
        // ms.
        int delay = (int) (Math.random() * 100.0d + 1000.0d);
        DebugLog.log(new StringBuilder(StringDecoder.decodeString("").intern()).append(PushConfig.backoffDelay).append(StringDecoder.decodeString("").intern()).append(delay).toString());
        NetworkCheckTimer.getInstance().scheduleAfter((long) delay);
    }

    private static void handleAction(Intent intent) {
        // The intent action is compared with five action names from StringDecoder, and the first
        // match runs. An unmatched action does nothing, and any Throwable from a branch is logged
        // rather than passed to the caller.
        if (intent != null && intent.getAction() != null) {
            try {
                String actionName = intent.getAction();
                if (StringDecoder.decodeString("").intern().equals(actionName)) {
                    resetConnectionState();
                } else if (StringDecoder.decodeString("").intern().equals(actionName)) {
                    MessageRouter.getInstance().handleIntent(intent);
                } else if (StringDecoder.decodeString("").intern().equals(actionName)) {
                    // TimerHub is stopped only when pushMode is not 0.
                    if (PushSwitches.pushMode != 0) {
                        TimerHub.getInstance().stop();
                    }
                } else if (StringDecoder.decodeString("").intern().equals(actionName)) {
                    // pushStatus is set to 1 before any reconnect. On Android 8.0 (API 26) and
                    // later, a network check is also requested through scheduleRetry, which still
                    // skips while a backoff delay is pending.
                    PushConfig.pushStatus = 1;
                    MessageRouter.getInstance();
                    if (MessageRouter.isRunning()) {
                        MessageRouter.getInstance().reconnect();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        scheduleRetry(StringDecoder.decodeString("").intern());
                    }
                } else if (StringDecoder.decodeString("").intern().equals(actionName)) {
                    // This action only sets pushStatus back to 0 and leaves the connection alone.
                    PushConfig.pushStatus = 0;
                }
            } catch (Throwable t) {
                DebugLog.log(new StringBuilder(StringDecoder.decodeString("").intern()).append(t.toString()).toString());
            }
        }
    }

    public static PushCommandDispatcher getInstance() {
        // The unsynchronized first check keeps the common path lock-free. The second check inside
        // the lock stops two threads that both saw null from each building an instance and
        // rebuilding the shared handler table.
        if (instance == null) {
            synchronized (PushCommandDispatcher.class) {
                if (instance == null) {
                    instance = new PushCommandDispatcher();
                }
            }
        }
        return instance;
    }

    public static void resetConnectionState() {
        PushCore.Instance.getInstance();
        // The network check through ConnectionController runs first. A reconnect follows only when
        // MessageRouter reports running; the getInstance calls are made only for their side
        // effects.
        ConnectionController.checkNetwork();
        MessageRouter.getInstance();
        if (MessageRouter.isRunning()) {
            Object[] logArgs = new Object[0];
            DebugLog.log(StringDecoder.decodeString("").intern(), logArgs);
            MessageRouter.getInstance().reconnect();
        }
    }

    public static int sendRegisterRequest() {
        Object[] logArgs = new Object[0];
        DebugLog.log(StringDecoder.decodeString("").intern(), logArgs);
        // Returns whatever connectionController.send returns. This is the only send in the class
        // that passes true as the third argument; all other sends pass false.
        return PushCore.Instance.getInstance().connectionController.send(new StringBuilder(StringDecoder.decodeString("").intern()).append(PushConfig.clientId).toString(), new RegisterPacket(), true);
    }

    /**
     * Resends at most one stored record per call. Records at or past the retry limit are skipped,
     * and the first record at least 20 s old is sent, after which the method returns.
     */
    public static void resendPendingMessages() {
        String keyRaw = StringDecoder.decodeString("").intern();
        try {
            for (TaskRecord taskRecord : TaskStore.getInstance().tasks) {
                // Example: with maxRetryCount at 3, a record whose count has reached 2 is skipped
                // and never sent again by this method.
                if (taskRecord.count >= PushSwitches.maxRetryCount - 1) {
                    DebugLog.log(new StringBuilder(StringDecoder.decodeString("").intern()).append(taskRecord.count).append(StringDecoder.decodeString("").intern()).append(taskRecord.id).toString());
                    continue;
                }
                // Example: a record stamped 100000 qualifies once the clock reaches 120000.
                // Because the stored time is refreshed on each resend, the next attempt for that
                // record waits another 20 s.
                if (taskRecord.time + 20000L <= System.currentTimeMillis()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    String data = taskRecord.content;
                    JSONObject json = new JSONObject(data);
                    MessagePacket packet = new MessagePacket();
                    packet.type = 128;
                    packet.seqId = (int) currentTimeMillis;
                    packet.tag = StringDecoder.decodeString("").intern();
                    // The raw bytes are kept as Base64 inside the stored JSON and decoded back
                    // into packet.rawBytes; packet.body still takes the stored content as it is.
                    if (json.has(keyRaw)) {
                        packet.rawBytes = Base64.decode(json.optString(keyRaw).getBytes(), 0);
                        json.remove(keyRaw);
                    }
                    packet.body = taskRecord.content;
                    packet.clientId = PushConfig.clientId;
                    DebugLog.log(new StringBuilder(StringDecoder.decodeString("").intern()).append(taskRecord.content).toString());
                    // Count this attempt on the stored record before sending again
                    TaskStore taskStore = TaskStore.getInstance();
                    long recordId = taskRecord.id;
                    long sentTime = System.currentTimeMillis();
                    // The count and time are updated through a submitted TaskStoreUpdate, not
                    // written in place before the send returns. When findTask returns null, the
                    // packet is still sent but the attempt is not counted.
                    TaskRecord stored = taskStore.findTask(recordId);
                    if (stored != null) {
                        stored.time = sentTime;
                        stored.count++;
                        TaskScheduler.getInstance().submit(new TaskStoreUpdate(taskStore, TaskStore.toContentValues(stored), recordId), true, true);
                    }
                    PushCore.Instance.getInstance().connectionController.send(new StringBuilder(StringDecoder.decodeString("").intern()).append(PushConfig.clientId).toString(), packet, false);
                    return;
                }
            }
        } catch (Throwable t) {
            // Any Throwable, such as a record whose content is not valid JSON, ends the whole
            // pass, so later records wait for the next call.
            DebugLog.log(new StringBuilder(StringDecoder.decodeString("").intern()).append(t.toString()).toString());
        }
    }

    public static void sendHeartbeat() {
        // Builds a JSON with one fixed field and the current time, sends it as a type 128
        // MessagePacket, then logs. The payload is not stored in TaskStore, so a lost heartbeat is
        // not resent by resendPendingMessages.
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
            json.put(StringDecoder.decodeString("").intern(), String.valueOf(currentTimeMillis));
        } catch (JSONException ignored) {
        }
        String payload = json.toString();
        MessagePacket packet = new MessagePacket();
        packet.type = 128;
        packet.seqId = (int) currentTimeMillis;
        packet.tag = StringDecoder.decodeString("").intern();
        packet.body = payload;
        packet.clientId = PushConfig.clientId;
        PushCore.Instance.getInstance().connectionController.send(new StringBuilder(StringDecoder.decodeString("").intern()).append(PushConfig.clientId).toString(), packet, false);
        Object[] logArgs = new Object[0];
        DebugLog.log(StringDecoder.decodeString("").intern(), logArgs);
    }

    public static void cleanExpiredLogs() {
        String logsDir = StringDecoder.decodeString("").intern();
        File dir = new File(logsDir);
        if (dir.exists()) {
            String[] fileList = dir.list();
            if (fileList != null) {
                Locale defaultLocale = Locale.getDefault();
                String dateFormat = StringDecoder.decodeString("").intern();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, defaultLocale);
                String todayStr = simpleDateFormat.format(new Date());
                String logPrefix = PushConfig.logPrefix;
                // A null PushConfig.logPrefix falls back to a default from StringDecoder, so the
                // prefix used below is never null.
                if (logPrefix == null) {
                    logPrefix = StringDecoder.decodeString("").intern();
                }
                for (String fileName : fileList) {
                    int fileNameLength = fileName.length();
                    // A name qualifies when it starts with logPrefix, ends with the suffix from
                    // StringDecoder, and is exactly 15 characters longer than the prefix; the
                    // substring test enforces that exact length. Example: with a 5-character
                    // prefix the name must be 20 characters long, and the date text is indexes 6
                    // to 16, the ten characters after one separator character and before a
                    // 4-character tail.
                    if (fileName.startsWith(logPrefix) && fileName.endsWith(StringDecoder.decodeString("").intern()) && fileNameLength > logPrefix.length() + 14 && logPrefix.equals(fileName.substring(0, fileNameLength - 15))) {
                        String dateText = fileName.substring(logPrefix.length() + 1, fileNameLength - 4);
                        try {
                            // If the date text fails to parse, the catch below skips the file and
                            // the loop moves on to the next name.
                            Date fileDate = simpleDateFormat.parse(dateText);
                            // Both dates are parsed with the same pattern, and the difference is
                            // divided into whole days; abs makes dates in the future count as
                            // well. Example: a file 7 days away from today gives 7, which is over
                            // 6, so it is deleted, while one 6 days away is kept.
                            long ageDays = Math.abs((simpleDateFormat.parse(todayStr).getTime() - fileDate.getTime()) / 86400000);
                            if (ageDays > 6) {
                                // The path is logsDir followed directly by the file name, with no
                                // separator added between them.
                                String filePath = logsDir + fileName;
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    public static void checkFiles() {
        PushCheck.updateScreenState();
    }

    public static void checkTimeout() {
        // Does nothing while DebugLog.enabled is set. Otherwise, once nextCheckTime has passed,
        // the setting is switched off through SettingStore, and it is switched off again on every
        // later call.
        if (DebugLog.enabled) {
            return;
        }
        if (PushConfig.nextCheckTime < System.currentTimeMillis()) {
            SettingStore.getInstance().setEnabled(false);
            boolean locked = PushConfig.lockFlag;
        }
    }

    public static void initAssistPush() {
        // Each flag takes the boolean that submit returns, so a submit that returns false leaves
        // the flag clear and the next call tries again. PushCore.start is called on every call
        // while coreStarted is false, because this method never sets that flag.
        if (!PushConfig.sessionTimerStarted) {
            PushConfig.sessionTimerStarted = TaskScheduler.getInstance().submit(SessionTimer.getInstance(), false, true);
        }
        if (!PushConfig.networkTimerStarted) {
            PushConfig.networkTimerStarted = TaskScheduler.getInstance().submit(NetworkCheckTimer.getInstance(), true, true);
        }
        if (!PushConfig.coreStarted) {
            PushCore.Instance.getInstance().start();
        }
    }

    private static boolean isEnabled() {
        return false;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final boolean handleMessage(Packet packet) {
        // A null packet returns false. Every other packet returns true, even when no handler is
        // registered for its type.
        if (packet == null) {
            return false;
        }
        CommandBase commandBase = handlers.get(packet.type);
        // For these six packet classes, the packet's class name is logged and passed to
        // ConnectionTaskManager.processTasks before the type handler runs.
        if ((packet instanceof StatusPacket) || (packet instanceof AckPacket) || (packet instanceof ErrorPacket) || (packet instanceof SessionPacket) || (packet instanceof RegisterPacket) || (packet instanceof InitPacket)) {
            DebugLog.log(new StringBuilder(StringDecoder.decodeString("").intern()).append(packet.getClass().getName()).append(StringDecoder.decodeString("").intern()).toString());
            ConnectionTaskManager.getInstance().processTasks(packet.getClass().getName());
        }
        // An ack, error or session packet clears backoffDelay, which lets the next scheduleRetry
        // call schedule a network check again, and it stops the connection delegate.
        if ((packet instanceof AckPacket) || (packet instanceof ErrorPacket) || (packet instanceof SessionPacket)) {
            PushConfig.backoffDelay = 0;
            ConnectionManager.getInstance().getDelegate().stop();
        }
        if (commandBase != null) {
            commandBase.handleMessage(packet);
        }
        // SessionTimer is rescheduled for every non-null packet, whether or not a handler exists
        // for it.
        SessionTimer.getInstance().scheduleNext();
        return true;
    }

    @Override
    public final boolean onEvent(Object obj) {
        ConnectionController connectionController = PushCore.Instance.getInstance().connectionController;
        // A Packet is queued only while PushCore has a connection controller; without one, it
        // falls through to the event checks. The method returns false for every input.
        if ((obj instanceof Packet) && connectionController != null) {
            ConnectionController.enqueue((Packet) obj);
        } else if (obj instanceof DisconnectEvent) {
            Object[] logArgs = new Object[0];
            DebugLog.log(StringDecoder.decodeString("").intern(), logArgs);
            // The delegate is reset, the state machine is sent DISCONNECTED, and then the same
            // delegate is started again, in that order.
            ConnectionManager.getInstance().getDelegate().reset();
            XfrScheduler delegate = ConnectionManager.getInstance().getDelegate();
            PushStateManager.getInstance().transition(PushStateManager.Event.DISCONNECTED);
            delegate.start();
            if (ConnectionController.needsReconnect()) {
                DebugLog.log(ConnectionController.logTag + StringDecoder.decodeString("").intern());
            } else {
                DebugLog.log(ConnectionController.logTag + StringDecoder.decodeString("").intern());
            }
            // Queued ConnectTask instances are removed so that no earlier connect attempt runs
            // after the disconnect. The queue is checked for null before use, and the controller
            // is then reset with false.
            DelayedTaskQueue<DelayedTask> taskQueue = TaskScheduler.getInstance().taskQueue;
            if (taskQueue != null) {
                taskQueue.removeByClass(ConnectTask.class);
            }
            ConnectionController.reset(false);
        } else if (obj instanceof ResetEvent) {
            Object[] logArgs = new Object[0];
            DebugLog.log(StringDecoder.decodeString("").intern(), logArgs);
            // The running flag is cleared before TaskManager.stop. WireCodec.lastSequence is reset
            // to -1 on every ResetEvent, whether or not the service was running.
            if (PushConfig.running) {
                PushConfig.running = false;
                Object[] stepArgs = new Object[0];
                DebugLog.log(StringDecoder.decodeString("").intern(), stepArgs);
                TaskManager.getInstance().stop();
            }
            WireCodec.lastSequence = -1;
            // A paused connection buffers a message to MessengerBuffer. Otherwise the heartbeat is
            // refreshed only when CryptoHelper is initialized and assist push is in use, and every
            // other case only logs.
            if (PushConfig.connectionPaused) {
                DebugLog.log(ConnectionController.logTag + StringDecoder.decodeString("").intern());
                MessengerBuffer.getInstance().append(StringDecoder.decodeString("").intern());
            } else if (CryptoHelper.isInitialized()) {
                if (PushConfig.useAssistPush) {
                    ConnectionController.refreshHeartbeat();
                } else {
                    DebugLog.log(ConnectionController.logTag + StringDecoder.decodeString("").intern());
                }
            } else {
                DebugLog.log(ConnectionController.logTag + StringDecoder.decodeString("").intern());
            }
        }
        return false;
    }

    @Override
    public final void onStop() {
    }

    public final void checkDailyReset() {
        try {
            // Once more than 24 hours (86400000 ms) have passed since firstRunTime, the counter is
            // reset to 0 and the window restarts at the current time. Example: with firstRunTime
            // at 0, a time of 86400001 gives 1 > 0 and resets, while exactly 86400000 does not.
            if (System.currentTimeMillis() - PushConfig.firstRunTime - 86400000 > 0) {
                SettingStore.getInstance().setSilentCount(0);
                SettingStore.getInstance().setFirstRunTime(System.currentTimeMillis());
            }
            // silentCount is read from PushConfig but written through SettingStore. A value of 5
            // still schedules a report and stores 6, so if setSilentCount updates that field, at
            // most six reports run per window.
            if (PushConfig.silentCount <= 5) {
                SettingStore.getInstance().setSilentCount(PushConfig.silentCount + 1);
                // The report is built and sent later by the submitted task. Errors thrown inside
                // it are swallowed by the task's own catch and never reach this method's catch.
                TaskScheduler.getInstance().submit(new PushTimerTask() {
                    private boolean initialized = true;

                    @Override
                    public final void execute() {
                        // Device details are collected through PackageScanner before the
                        // ClientInfo is created.
                        PackageScanner.collectDeviceInfo();
                        try {
                            ClientInfo clientInfo = new ClientInfo();
                            long timestamp = clientInfo.timestamp;
                            JSONObject info = new JSONObject();
                            // Each ClientInfo string falls back to EMPTY_STRING when null, so
                            // every key is present in the JSON even when data is missing.
                            String keyChannel = StringDecoder.decodeString("").intern();
                            String channel = clientInfo.channel;
                            if (channel == null) {
                                channel = EMPTY_STRING;
                            }
                            info.put(keyChannel, channel);
                            String keyAppVersion = StringDecoder.decodeString("").intern();
                            String appVersion = clientInfo.appVersion;
                            if (appVersion == null) {
                                appVersion = EMPTY_STRING;
                            }
                            info.put(keyAppVersion, appVersion);
                            String keySdkName = StringDecoder.decodeString("").intern();
                            String sdkName = clientInfo.sdkName;
                            if (sdkName == null) {
                                sdkName = EMPTY_STRING;
                            }
                            info.put(keySdkName, sdkName);
                            String keySdkVersion = StringDecoder.decodeString("").intern();
                            String sdkVersion = clientInfo.sdkVersion;
                            if (sdkVersion == null) {
                                sdkVersion = EMPTY_STRING;
                            }
                            info.put(keySdkVersion, sdkVersion);
                            String keyPlatform = StringDecoder.decodeString("").intern();
                            String platform = clientInfo.platform;
                            if (platform == null) {
                                platform = EMPTY_STRING;
                            }
                            info.put(keyPlatform, platform);
                            String keyAppId = StringDecoder.decodeString("").intern();
                            String appId = clientInfo.appId;
                            if (appId == null) {
                                appId = EMPTY_STRING;
                            }
                            info.put(keyAppId, appId);
                            info.put(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
                            String keyNetworkType = StringDecoder.decodeString("").intern();
                            String networkType = clientInfo.networkType;
                            if (networkType == null) {
                                networkType = EMPTY_STRING;
                            }
                            info.put(keyNetworkType, networkType);
                            String keyUserId = StringDecoder.decodeString("").intern();
                            // The user id is stored with a fixed prefix from StringDecoder in
                            // front of it.
                            StringBuilder builder = new StringBuilder(StringDecoder.decodeString("").intern());
                            String userId = clientInfo.userId;
                            if (userId == null) {
                                userId = EMPTY_STRING;
                            }
                            info.put(keyUserId, builder.append(userId).toString());
                            String keyDeviceModel = StringDecoder.decodeString("").intern();
                            String deviceModel = clientInfo.deviceModel;
                            if (deviceModel == null) {
                                deviceModel = EMPTY_STRING;
                            }
                            info.put(keyDeviceModel, deviceModel);
                            String keyDeviceSerial = StringDecoder.decodeString("").intern();
                            String deviceSerial = clientInfo.deviceSerial;
                            if (deviceSerial == null) {
                                deviceSerial = EMPTY_STRING;
                            }
                            info.put(keyDeviceSerial, deviceSerial);
                            String keyMacAddress = StringDecoder.decodeString("").intern();
                            String macAddress = clientInfo.macAddress;
                            if (macAddress == null) {
                                macAddress = EMPTY_STRING;
                            }
                            info.put(keyMacAddress, macAddress);
                            String keyOsVersion = StringDecoder.decodeString("").intern();
                            String osVersion = clientInfo.osVersion;
                            if (osVersion == null) {
                                osVersion = EMPTY_STRING;
                            }
                            info.put(keyOsVersion, osVersion);
                            // Serial and MAC are also taken directly from PackageScanner under
                            // their own keys, and a null or empty imei is stored as EMPTY_STRING.
                            info.put(StringDecoder.decodeString("").intern(), PackageScanner.getDeviceSerial());
                            info.put(StringDecoder.decodeString("").intern(), PackageScanner.getMacAddress());
                            info.put(StringDecoder.decodeString("").intern(), TextUtils.isEmpty(clientInfo.imei) ? EMPTY_STRING : clientInfo.imei);
                            String keyDeviceTag = StringDecoder.decodeString("").intern();
                            String deviceTag = PushConfig.deviceTag;
                            if (deviceTag == null) {
                                deviceTag = EMPTY_STRING;
                            }
                            info.put(keyDeviceTag, deviceTag);
                            String name = AppContext.Instance.getInstance().getServiceClass(PushConfig.context).getName();
                            // The service class name is added only when it differs from the
                            // default, the same rule that handleStartIntent uses for the cache
                            // file.
                            if (!ServiceDefaults.DEFAULT_SERVICE_NAME.equals(name)) {
                                info.put(StringDecoder.decodeString("").intern(), name);
                            }
                            AppContext.Instance.getInstance();
                            String processName = AppContext.getProcessName(PushConfig.context);
                            info.put(StringDecoder.decodeString("").intern(), processName);
                            info.put(StringDecoder.decodeString("").intern(), PushCheck.invokeNotificationCheck(PushConfig.context) ? 1 : 0);
                            // The secret key is encoded through ByteUtils with EMPTY_STRING as the
                            // second argument, and then every match of a pattern from
                            // StringDecoder is removed.
                            info.put(StringDecoder.decodeString("").intern(), ByteUtils.encodeString(PushConfig.secretKey, EMPTY_STRING).replaceAll(StringDecoder.decodeString("").intern(), EMPTY_STRING));
                            // The device fields are nested under one key of an outer object, which
                            // also carries a fixed field and the ClientInfo timestamp as text.
                            JSONObject wrapper = new JSONObject();
                            wrapper.put(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
                            wrapper.put(StringDecoder.decodeString("").intern(), String.valueOf(clientInfo.timestamp));
                            wrapper.put(StringDecoder.decodeString("").intern(), info);
                            String payload = wrapper.toString();
                            DebugLog.log(StringDecoder.decodeString("").intern().concat(String.valueOf(payload)));
                            TaskStore taskStore = TaskStore.getInstance();
                            // The payload is stored with the byte 5 and the ClientInfo timestamp,
                            // like the feedback payloads. If TaskStore.getInstance returns null,
                            // the payload is only sent.
                            if (taskStore != null) {
                                taskStore.addTask(new TaskRecord(timestamp, payload, (byte) 5, timestamp));
                            }
                            MessagePacket packet = new MessagePacket();
                            packet.type = 128;
                            packet.seqId = (int) timestamp;
                            packet.tag = StringDecoder.decodeString("").intern();
                            packet.body = payload;
                            packet.clientId = PushConfig.clientId;
                            PushCore.Instance.getInstance().connectionController.send(new StringBuilder(StringDecoder.decodeString("").intern()).append(PushConfig.clientId).toString(), packet, false);
                            // After the send, checkValue is written through setCheckKey only when
                            // ByteUtils.isEqual reports that it differs from checkKey.
                            if (!ByteUtils.isEqual(PushConfig.checkKey, PushConfig.checkValue)) {
                                SettingStore.getInstance().setCheckKey(PushConfig.checkValue);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }, false, true);
            }
        } catch (Throwable ignored) {
        }
    }
}
