/*
 * Base class for push handlers that turn an incoming Intent into a message of type T, check it,
 * and route it by an action code. handleIntent is a fixed sequence: matchesIntent, parseIntent,
 * getPayload, verifyMessage, onPreProcess, getActionType, shouldNotify, then buildNotification,
 * onNotificationReady and onPostProcess, where the last three run only when the action allows both
 * success and notification. Around that sit readers for Intent extras with fallbacks, helpers that
 * show or cancel notifications for a MessageV3, and a token check in handleMessage(MessageV3,
 * String). The token check tries a one-time pass, then the stored client token, then up to two
 * freshly fetched tokens, and saves a fetched token that verifies. All of these share the
 * application context, the handler callback and a flag-name table that is filled once at
 * construction.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushSdkManager;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.IntentHandler;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.notification.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.payload.FilterRule;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.network.HttpClient;
import com.meizu.cloud.pushsdk.network.core.Callback;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.archive.NotificationHelper;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.platform.request.PlatformNotificationManager;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;
import com.meizu.cloud.pushsdk.util.SignatureUtils;

import org.json.JSONObject;

public abstract class BaseIntentHandler<T> implements IntentHandler {
    /**
     * Maps single-bit flag values to names used only in logging; a value with no entry, such as
     * the combination 0x6 or 0x1, yields null.
     */
    private SparseArray<String> flagNames;
    private HandlerCallback handler;
    private Context appContext;

    public BaseIntentHandler(Context context, HandlerCallback handler) {
        // The application context is derived from this argument, so a null context is rejected
        // before any field is set.
        if (context == null) {
            throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
        }
        // Stores the application-wide context rather than the passed component context, and every
        // later getContext() call returns it.
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.flagNames = new SparseArray<>();
        // Twenty keys, each a single power of two from 0x2 to 0x100000; 0x1 has no entry.
        flagNames.put(0x2, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x4, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x10, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x20, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x8, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x40, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x80, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x100, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x200, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x800, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x400, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x1000, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x2000, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x4000, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x8000, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x10000, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x20000, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x40000, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x80000, XorStringDecoder._se_v1("").intern());
        flagNames.put(0x100000, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Returning false here tells the caller this handler does not take the Intent, and nothing
        // is parsed or logged.
        if (!matchesIntent(intent)) {
            return false;
        }
        boolean success = false;
        boolean notify = true;
        // getFlagName returns null for an unmapped flag, and string concatenation then logs the
        // text "null" without failing.
        String logFlag = XorStringDecoder._se_v1("").intern() + getFlagName(getFlag());
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), logFlag);
        T message = parseIntent(intent);
        String payload = getPayload(intent);
        // A message that fails verification stops here, before onPreProcess, so it is neither
        // reported nor shown.
        if (!verifyMessage(message, payload)) {
            String failLog = XorStringDecoder._se_v1("").intern();
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), failLog);
            return false;
        }
        String logMessage = XorStringDecoder._se_v1("").intern() + message;
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), logMessage);
        // Runs for every verified message, whatever action code follows.
        onPreProcess(message);
        // Codes 0 and 2 mean success with notification; 1 means failure without notification; 3
        // runs onFailure and 4 runs onSuccess, both counted as success without notification; 5 and
        // any other value mean failure without notification.
        switch (getActionType(message)) {
        case 0:
            success = true;
            logFlag = XorStringDecoder._se_v1("").intern();
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), logFlag);
            break;
        case 1:
            notify = false;
            logFlag = XorStringDecoder._se_v1("").intern();
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), logFlag);
            break;
        case 2:
            success = true;
            logFlag = XorStringDecoder._se_v1("").intern();
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), logFlag);
            break;
        case 3:
            logFlag = XorStringDecoder._se_v1("").intern();
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), logFlag);
            onFailure(message);
            notify = false;
            success = true;
            break;
        case 4:
            logFlag = XorStringDecoder._se_v1("").intern();
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), logFlag);
            onSuccess(message);
            notify = false;
            success = true;
            break;
        case 5:
            logFlag = XorStringDecoder._se_v1("").intern();
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), logFlag);
            notify = false;
            break;
        default:
            notify = false;
            break;
        }
        // Evaluated and logged for every action code, even when notify is already false.
        boolean notifyAllowed = shouldNotify(message);
        logFlag = XorStringDecoder._se_v1("").intern() + notifyAllowed;
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), logFlag);
        // A notification is built only for codes 0 and 2 with notifyAllowed true. The return value
        // ignores notifyAllowed, so code 0 with notifyAllowed false still returns true but shows
        // nothing.
        if (success) {
            if (notify && notifyAllowed) {
                onNotificationReady(message, buildNotification(message));
                onPostProcess(message);
                DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            }
        }
        return success;
    }

    private String getFlagName(int flag) {
        // Returns null for any flag without an entry in the table.
        return flagNames.get(flag);
    }

    /**
     * The default builds nothing, so onNotificationReady gets a null callback unless a subclass
     * overrides this.
     */
    public NotificationCallback buildNotification(T message) {
        return null;
    }

    /**
     * Type 0 reads the notification switch and type 1 the message switch; any other type returns
     * true without a lookup. The log label picks one text for type 0 and the other for every other
     * type.
     */
    public boolean isSwitchOn(int switchType, String packageName) {
        boolean check = true;
        if (switchType == 0) {
            check = PackageUtils.isNotificationSwitchOn(getContext(), packageName);
        } else if (switchType == 1) {
            check = PackageUtils.isMessageSwitchOn(getContext(), packageName);
        }
        String log = packageName + (switchType == 0 ? XorStringDecoder._se_v1("").intern()
                : XorStringDecoder._se_v1("").intern()) + check;
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), log);
        return check;
    }

    /**
     * The result goes to verifyMessage and the later hooks unchanged, including when it is null.
     */
    public abstract T parseIntent(Intent intent);

    /**
     * Accepts every message by default; subclasses narrow it.
     */
    public boolean validateMessage(T message, String payload) {
        return true;
    }

    /**
     * The cast to T is unchecked, so nothing is checked here; an override in a subclass whose T is
     * not MessageV3 or a supertype of it throws ClassCastException when it runs.
     */
    @SuppressWarnings("unchecked")
    public boolean checkMessage(MessageV3 message, String payload) {
        return validateMessage((T) message, payload);
    }

    public boolean shouldNotify(T message) {
        // By default, notification is allowed exactly when isUriPackageInstalledObject reports
        // true for the message.
        return isUriPackageInstalledObject(message);
    }

    public void onNotificationReady(T message, NotificationCallback notificationCallback) {
        // Forwards to the handleMessage overload that takes a notification callback, not to the
        // token-checking handleMessage(MessageV3, String).
        handleMessage(message, notificationCallback);
    }

    public void onPreProcess(T message) {
        reportReceived(message);
    }

    public void onPostProcess(T message) {
        dispatchReport(message);
    }

    /**
     * Reads a nested object under a fixed key and returns one fixed field from it. Malformed or
     * null JSON, a missing nested object, or a missing or empty field all yield "", because every
     * exception is caught and only logged.
     */
    public String parseJsonField(String json) {
        String field = XorStringDecoder._se_v1("").intern();
        String content = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject innerJsonObject = jsonObject.getJSONObject(XorStringDecoder._se_v1("").intern());
            if (innerJsonObject.has(field) && !TextUtils.isEmpty(innerJsonObject.getString(field))) {
                content = innerJsonObject.getString(field);
            }
        } catch (Exception e) {
            String log = XorStringDecoder._se_v1("").intern();
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), log);
        }
        return content;
    }

    public int getActionType(T message) {
        // The action code that handleIntent switches on comes from getDisplayStatus unless a
        // subclass overrides this.
        return getDisplayStatus(message);
    }

    public void onFailure(T message) {
        // Reached from handleIntent only for action code 3.
        scheduleNotification(message);
    }

    public void onSuccess(T message) {
        // Reached from handleIntent only for action code 4.
        sendMessage(message);
    }

    public Context getContext() {
        return appContext;
    }

    public String getDeviceId(Intent intent) {
        // This is the only reader here that accepts a null Intent. An absent or empty extra falls
        // back to the device identifier, and that fallback is logged at error level.
        String deviceId = intent != null ? intent.getStringExtra(XorStringDecoder._se_v1("").intern()) : null;
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdentifier.getDeviceId(getContext());
            String emptyLog = XorStringDecoder._se_v1("").intern() + deviceId;
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), emptyLog);
        }
        return deviceId;
    }

    public String getTaskId(Intent intent) {
        // The intent must be non-null; an absent extra gives null.
        return intent.getStringExtra(XorStringDecoder._se_v1("").intern());
    }

    public String getSeqId(Intent intent) {
        // Same rule as getTaskId: non-null intent required, null when the extra is absent.
        return intent.getStringExtra(XorStringDecoder._se_v1("").intern());
    }

    public String getTargetPackage(Intent intent) {
        // Falls back to this app's own package when the extra is missing or empty, so the result
        // is never empty.
        String packageName = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(packageName)) {
            packageName = getContext().getPackageName();
        }
        return packageName;
    }

    public String getPushTimestamp(Intent intent) {
        String pushTimestamp = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
        String pushTimestampLog = XorStringDecoder._se_v1("").intern() + pushTimestamp;
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), pushTimestampLog);
        // A missing timestamp becomes the current time in whole seconds; for example 12345678 ms
        // becomes "12345".
        if (TextUtils.isEmpty(pushTimestamp)) {
            long currentTime = System.currentTimeMillis() / 1000;
            pushTimestamp = String.valueOf(currentTime);
        }
        return pushTimestamp;
    }

    public boolean getFlagExtra(Intent intent) {
        // An absent extra reads as false.
        boolean flag = intent.getBooleanExtra(XorStringDecoder._se_v1("").intern(), false);
        String flagLog = XorStringDecoder._se_v1("").intern() + flag;
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), flagLog);
        return flag;
    }

    public long getTimestamp(Intent intent) {
        // An absent extra reads as 0, which is logged like any other value.
        long timeStamp = intent.getLongExtra(XorStringDecoder._se_v1("").intern(), 0L);
        String timeStampLog = XorStringDecoder._se_v1("").intern() + timeStamp;
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), timeStampLog);
        return timeStamp;
    }

    public void reportAdvertisement(Context context, MessageV3 messageV3) {
        // Acts only on messages that carry a non-empty ad package; all others return at once.
        if (messageV3.getAdvertisementOption() == null || TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage())) {
            return;
        }
        // Uses the context argument rather than the stored application context to find the
        // manager, and does nothing when no notification handler is registered.
        NotificationHandler notificationHandler = PushSdkManager.getInstance(context).getNotificationHandler();
        if (notificationHandler != null) {
            NotificationModel notificationModel = NotificationModel.from(messageV3);
            if (notificationModel != null) {
                notificationHandler.applyAdvanceSettings(notificationModel.getNotifyId());
            }
        }
    }

    public String getPayload(Intent intent) {
        // The returned payload, null when absent, is what verifyMessage receives alongside the
        // parsed message.
        return intent.getStringExtra(XorStringDecoder._se_v1("").intern());
    }

    public void showNotification(MessageV3 messageV3) {
        // Messages with an ad package are never shown through this path.
        if (messageV3 != null && messageV3.getAdvertisementOption() != null && !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage())) {
            return;
        }
        // On systems without small-icon drawable support, the message is passed to the local
        // callback; otherwise it is broadcast only when the target package's process is running,
        // and nothing happens when it is not.
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            getHandler().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(messageV3));
        } else if (MzSystemUtils.isRunningProcess(getContext(), messageV3.getUploadDataPackageName())) {
            String string = XorStringDecoder._se_v1("").intern() + messageV3.getUploadDataPackageName();
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), string);
            Intent intent = new Intent();
            // A target that supports it receives the message as a JSON string; other targets
            // receive the MessageV3 object itself as the extra.
            if (MinSdkChecker.isSupportTransmitMessageValue(appContext, messageV3.getUploadDataPackageName())) {
                String payload = MessageParser.toJson(messageV3);
                intent.putExtra(XorStringDecoder._se_v1("").intern(), payload);
            } else {
                intent.putExtra(XorStringDecoder._se_v1("").intern(), messageV3);
            }
            intent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            MzSystemUtils
                .sendMessageFromBroadcast(getContext(), intent, XorStringDecoder._se_v1("").intern(), messageV3.getUploadDataPackageName());
        }
    }

    public void cancelLocalNotification(MessageV3 messageV3) {
        // Does nothing when no model can be built from the message.
        final NotificationModel notificationModel = NotificationModel.from(messageV3);
        if (notificationModel != null) {
            String traceLog = XorStringDecoder._se_v1("").intern() + notificationModel.getNotifyKey() + XorStringDecoder._se_v1("").intern() + notificationModel.getNotifyId();
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), traceLog);
            // A non-empty notify key takes precedence over the numeric id.
            if (!TextUtils.isEmpty(notificationModel.getNotifyKey())) {
                NotificationHelper.cancelNotificationByName(getContext(), messageV3.getUploadDataPackageName(), notificationModel.getNotifyKey());
            } else {
                NotificationHelper.cancelNotification(getContext(), messageV3.getUploadDataPackageName(), notificationModel.getNotifyId());
            }
        }
    }

    public void cancelMessageNotification(MessageV3 messageV3) {
        // On systems without small-icon drawable support, notifications are cleared locally;
        // otherwise clearing goes through the platform notification manager with the same
        // key-over-id rule.
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            cancelLocalNotification(messageV3);
        } else {
            NotificationModel notificationModel = NotificationModel.from(messageV3);
            if (notificationModel != null) {
                String traceLog = XorStringDecoder._se_v1("").intern() + notificationModel.getNotifyId() + XorStringDecoder._se_v1("").intern() + notificationModel.getNotifyKey();
                DebugLogger.e(XorStringDecoder._se_v1("").intern(), traceLog);
                if (!TextUtils.isEmpty(notificationModel.getNotifyKey())) {
                    PlatformNotificationManager.getInstance(getContext())
                        .clearByKey(messageV3.getUploadDataPackageName(), notificationModel.getNotifyKey());
                } else {
                    PlatformNotificationManager.getInstance(getContext())
                        .clearByIds(messageV3.getUploadDataPackageName(), new int[] {notificationModel.getNotifyId()});
                }
            }
        }
    }

    public String requestToken() {
        // The request is executed on the calling thread and its result is read straight away. The
        // result is cast to String and wrapped in FilterRule.Extra, whose data is returned as the
        // token.
        Callback callback = HttpClient.get(XorStringDecoder._se_v1("").intern()).build().execute();
        FilterRule.Extra extra = new FilterRule.Extra((String) callback.getResult());
        return extra.getData();
    }

    public boolean isPackageMatch(String jsonObject) {
        try {
            // Returns true only when the fixed key holds exactly this app's package name.
            // Malformed JSON or a missing key logs and returns false.
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            String packageName = jsonObject1.getString(XorStringDecoder._se_v1("").intern());
            return getContext().getPackageName().equals(packageName);
        } catch (Exception e) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return false;
        }
    }

    /**
     * Returns true only when no client token is stored, serverToken equals a fixed value, and the
     * package's first-check flag is still set. The flag is cleared in the same step, so this pass
     * is granted at most once per package. Every other path logs a reason and returns false.
     */
    private boolean checkPackageAllowed(String clientId, MessageV3 messageV3, String serverToken) {
        String log;
        if (!TextUtils.isEmpty(clientId)) {
            log = XorStringDecoder._se_v1("").intern();
        } else if (!XorStringDecoder._se_v1("").intern().equals(serverToken)) {
            log = XorStringDecoder._se_v1("").intern();
        } else if (PackageUtils.isFirstTokenCheck(getContext(), messageV3.getPackageName())) {
            PackageUtils.setFirstTokenCheck(getContext(), messageV3.getPackageName(), false);
            return true;
        } else {
            log = XorStringDecoder._se_v1("").intern();
        }
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), log);
        return false;
    }

    private String obtainToken() {
        String anToken = null;
        // At most two requests. The first non-empty token wins; if both fail, the second result,
        // null or empty, is returned.
        for (int i = 0; i < 2; i++) {
            anToken = requestToken();
            if (!TextUtils.isEmpty(anToken)) {
                break;
            }
        }
        return anToken;
    }

    private boolean verifyMessageToken(String clientToken, MessageV3 messageV3, String analysisToken) {
        // An empty token fails at once, without signing.
        if (TextUtils.isEmpty(clientToken)) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return false;
        }
        // The client token is signed with the analysis token taken from the message, and the
        // message is valid only if FilterRule.matches accepts that signature.
        String clientSign = SignatureUtils.sign(clientToken, analysisToken);
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + clientSign);
        boolean isMessageValid = FilterRule.matches(clientSign, messageV3);
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + isMessageValid);
        return isMessageValid;
    }

    /**
     * Final, so subclasses cannot reorder the checks. The steps run cheapest first: a message
     * without an analysis token fails; then the one-time pass; then the stored client token; and
     * only then the network fetch.
     */
    public final boolean handleMessage(MessageV3 messageV3, String serverToken) {
        String analysisToken = FilterRule.extractParam(messageV3);
        if (TextUtils.isEmpty(analysisToken)) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return false;
        }
        // The stored token is looked up by the message's package name, not by this app's package.
        String clientToken = PackageUtils.getClientToken(getContext(), messageV3.getPackageName());
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + clientToken);
        if (checkPackageAllowed(clientToken, messageV3, serverToken)) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return true;
        }
        if (verifyMessageToken(clientToken, messageV3, analysisToken)) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return true;
        }
        // The network is used only when there was no stored token or it failed verification.
        String anToken = obtainToken();
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + anToken);
        boolean success = verifyMessageToken(anToken, messageV3, analysisToken);
        if (success) {
            // Saving the verified token lets later messages for this package pass at the
            // stored-token step without a network request.
            PackageUtils.putClientToken(getContext(), messageV3.getPackageName(), anToken);
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return true;
        }
        DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        return false;
    }

    public HandlerCallback getHandler() {
        // May be null, because the constructor does not check the handler it is given.
        return handler;
    }
}
