/*
 * Turns incoming push intents that carry notification messages into MessageV3 objects and then
 * decides how each one is shown, scheduled, forwarded and reported. The Object-typed overrides
 * near the end each cast their argument to MessageV3 and call a typed method, so every object
 * passed to them must be one built by parseIntent. shouldHandleIntent filters intents before
 * parsing. createNotificationBuilder picks a renderer from the message's style codes, and
 * computeDisplayStatus chooses a status code. scheduleTimedNotification and sendToPushService both
 * build the same NotificationService intent but deliver it through AlarmManager or the SDK's
 * IntentQueue.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushSdkManager;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.queue.IntentQueue;
import com.meizu.cloud.pushsdk.notification.BaseNotification;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.PictureNotification;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.android.AndroidPictureNotification;
import com.meizu.cloud.pushsdk.notification.android.AndroidStandardNotification;
import com.meizu.cloud.pushsdk.notification.android.AndroidTextNotification;
import com.meizu.cloud.pushsdk.notification.android.VideoNotification;
import com.meizu.cloud.pushsdk.notification.style.BigPictureNotification;
import com.meizu.cloud.pushsdk.notification.style.BigTextNotification;
import com.meizu.cloud.pushsdk.notification.style.CommonNotification;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.NotificationUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentMessageHandler extends BaseIntentHandler {
    public IntentMessageHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }
    /**
     * Returns null when the self-defined content is empty, is not valid JSON, or lacks the key,
     * because JSONObject.getString throws JSONException for a missing key and that is caught here
     * too.
     */
    private String getSelfDefineContent(MessageV3 messageV3) {
        String selfDefineContent = MzPushMessage.fromMessageV3(messageV3).getSelfDefineContentString();
        if (!TextUtils.isEmpty(selfDefineContent)) {
            try {
                JSONObject jsonObject = new JSONObject(selfDefineContent);
                return jsonObject.getString(XorStringDecoder._se_v1("").intern());
            } catch (JSONException jsonexception) {
                DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            }
        }
        return null;
    }
    /**
     * The handler callback can adjust the builder before a renderer is chosen, so its changes
     * reach whichever notification class is created below.
     */
    public NotificationCallback createNotificationBuilder(MessageV3 messageV3) {
        PushNotificationBuilder pushNotificationBuilder = new PushNotificationBuilder(getContext());
        // The string taken from the self-defined content becomes the click package name, and it
        // may be null.
        pushNotificationBuilder.setClickPackageName(getSelfDefineContent(messageV3));
        getHandler().updateNotificationBuilder(pushNotificationBuilder);
        BaseNotification baseNotification = null;
        // The base style is checked first and the inner style second, and the first matching code
        // wins; a null style object skips all branches.
        if (messageV3.getNotificationStyle() != null) {
            if (BaseStyleModel.FLYME.getCode() == messageV3.getNotificationStyle().getBaseStyle()) {
                int getCodeResult = messageV3.getNotificationStyle().getInnerStyle();
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == getCodeResult) {
                    DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    baseNotification = new CommonNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == getCodeResult) {
                    DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    baseNotification = new BigTextNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == getCodeResult) {
                    DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    baseNotification = new BigPictureNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == getCodeResult) {
                    DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    baseNotification = new VideoNotification(getContext(), pushNotificationBuilder);
                }
            } else if (BaseStyleModel.PURE_PICTURE.getCode() == messageV3.getNotificationStyle().getBaseStyle()) {
                baseNotification = new PictureNotification(getContext(), pushNotificationBuilder);
                DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            } else if (BaseStyleModel.ANDROID.getCode() == messageV3.getNotificationStyle().getBaseStyle()) {
                int innerStyle = messageV3.getNotificationStyle().getInnerStyle();
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == innerStyle) {
                    DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    baseNotification = new AndroidStandardNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == innerStyle) {
                    DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    baseNotification = new AndroidTextNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == innerStyle) {
                    DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    baseNotification = new AndroidPictureNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == innerStyle) {
                    DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    baseNotification = new VideoNotification(getContext(), pushNotificationBuilder);
                }
            }
        }
        // Reached when there is no style, the base style is unknown, or a known base style has an
        // unmatched inner style (PURE_PICTURE ignores the inner style), so the caller always gets
        // a non-null renderer.
        if (baseNotification == null) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            baseNotification = new DefaultNotification(getContext(), pushNotificationBuilder);
        }
        return baseNotification;
    }
    /**
     * Delegates to checkMessage, which BaseIntentHandler provides.
     */
    public boolean validateMessage(MessageV3 messageV3, String string) {
        return checkMessage(messageV3, string);
    }
    public void reportReceivedStatistics(MessageV3 messageV3) {
        NotificationUtils.reportReceived(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }
    /**
     * Requires the time display setting to be present and startShowTime to be a decimal
     * epoch-millisecond string, since the delay below parses it without a check.
     */
    public void scheduleTimedNotification(MessageV3 messageV3) {
        AlarmManager alarmmanager = (AlarmManager) getContext().getSystemService(XorStringDecoder._se_v1("").intern());
        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.setPackage(messageV3.getPackageName());
        intent.addCategory(messageV3.getPackageName());
        // The current-time suffix makes the data URI differ between calls, so PendingIntent
        // matching with request code 0 does not reuse an earlier intent's extras.
        intent.setData(Uri.parse(XorStringDecoder._se_v1("").intern() + System.currentTimeMillis()));
        intent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        intent.setAction(XorStringDecoder._se_v1("").intern());
        intent.putExtra(XorStringDecoder._se_v1("").intern(), messageV3);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        // Picks between the immutable and one-shot flags based on the platform check in
        // MinSdkChecker.
        int type = MinSdkChecker.isSupportSetDrawableSmallIcon() ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
        PendingIntent pendingintent = PendingIntent.getService(getContext(), 0, intent, type);
        String startShowTime = messageV3.getTimeDisplaySetting().getStartShowTime();
        SimpleDateFormat simpledateformat = new SimpleDateFormat(XorStringDecoder._se_v1("").intern());
        String startShowDate = null;
        if (!TextUtils.isEmpty(startShowTime)) {
            // The formatted date is only used in the log line; the value is left null when
            // startShowTime is empty.
            startShowDate = simpledateformat.format(new Date(Long.valueOf(startShowTime).longValue()));
        }
        // Converts the wall-clock start time into a delay so it can be added to elapsedRealtime.
        // For example, a start 90,000 ms from now gives time = 90000 and an alarm at
        // elapsedRealtime() + 90000. A past start gives a negative delay, so the alarm time is
        // already due.
        long time = Long.valueOf(startShowTime).longValue() - System.currentTimeMillis();
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + time / 1000 + XorStringDecoder._se_v1("").intern() + startShowDate);
        if (alarmmanager != null) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            alarmmanager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time, pendingintent);
        } else if (alarmmanager != null) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            alarmmanager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time, pendingintent);
        }
    }
    /**
     * Builds the same NotificationService intent as scheduleTimedNotification, but queues it right
     * away under the upload package name. Nothing is sent when the SDK manager has no queue.
     */
    public void sendToPushService(MessageV3 messageV3) {
        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.setPackage(messageV3.getPackageName());
        intent.addCategory(messageV3.getPackageName());
        intent.setData(Uri.parse(XorStringDecoder._se_v1("").intern() + System.currentTimeMillis()));
        intent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        intent.setAction(XorStringDecoder._se_v1("").intern());
        intent.putExtra(XorStringDecoder._se_v1("").intern(), messageV3);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        IntentQueue intentqueue = PushSdkManager.getInstance(getContext()).getIntentQueue();
        if (intentqueue != null) {
            intentqueue.enqueue(intent, messageV3.getUploadDataPackageName());
        }
    }
    /**
     * Whether the payload matches a fixed value decides which string extra holds the message body.
     * The other fields come from the base-class extra readers, and this app's own package name is
     * the first argument.
     */
    public MessageV3 buildMessageFromIntent(Intent intent) {
        String payload = getPayload(intent);
        String notificationMessage = intent.getStringExtra(XorStringDecoder._se_v1("").intern().equals(payload) ? XorStringDecoder._se_v1("").intern() : XorStringDecoder._se_v1("").intern());
        return MessageV3.parse(getContext().getPackageName(), getTargetPackage(intent), getPushTimestamp(intent), getDeviceId(intent), getTaskId(intent), getSeqId(intent), notificationMessage, getFlagExtra(intent), getTimestamp(intent));
    }
    /**
     * With a null callback nothing is shown, and showNotification is not called either; otherwise
     * the renderer shows the message before the base-class bookkeeping runs.
     */
    public void dispatchNotification(MessageV3 messageV3, NotificationCallback notificationCallback) {
        if (notificationCallback != null) {
            notificationCallback.show(messageV3);
            showNotification(messageV3);
        }
    }
    /**
     * A message with no URI package counts as installed, so only a named package that is missing
     * yields false.
     */
    public boolean isUriPackageInstalled(MessageV3 messageV3) {
        String uripackagename = messageV3.getUriPackageName();
        if (!TextUtils.isEmpty(uripackagename)) {
            return MzSystemUtils.isPackageInstalled(getContext(), uripackagename);
        }
        return true;
    }
    /**
     * The first matching branch sets the status, so the checks have priority: bright-remind, then
     * advertisement, then the time window. A message that has an ad install package never reaches
     * the time-window check and returns 0 unless the ad rule fires. A result of 0 means none of
     * the rules applied.
     */
    public int computeDisplayStatus(MessageV3 messageV3) {
        int status = 0;
        // Status 4 applies only when bright remind is requested and the device is not interactive.
        if (null != messageV3.getBrightRemindSetting() && messageV3.getBrightRemindSetting().getIsBrightRemind() && !MzSystemUtils.isInteractive(getContext())) {
            status = 4;
        } else if (null != messageV3.getAdvertisementOption() && !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdInstallPackage())) {
            // The install time is looked up for the ad package, while the skip report uses the ad
            // install package.
            long optLong = PackageUtils.getPackageTime(getContext(), messageV3.getAdvertisementOption().getAdPackage());
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + optLong);
            // 1209600000 ms = 14 days
            if (optLong != 0 && 1209600000 + optLong > System.currentTimeMillis()) {
                status = 5;
                NotificationUtils.reportAdSkipped(getContext(), messageV3.getAdvertisementOption().getAdInstallPackage(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp());
            }
        } else if (null != messageV3.getTimeDisplaySetting() && messageV3.getTimeDisplaySetting().isTimeDisplay()) {
            // Both show times are parsed as epoch milliseconds, and the end time is checked first.
            // Past the end gives 1 (report 2200), inside the window gives 2 (report 2201), and
            // before the start gives 3 (report 2202).
            if (System.currentTimeMillis() > Long.valueOf(messageV3.getTimeDisplaySetting().getEndShowTime()).longValue()) {
                status = 1;
                NotificationUtils.reportStatus(getContext(), XorStringDecoder._se_v1("").intern(), 2200, messageV3.getTaskId(), messageV3.getDeviceId());
            } else if (System.currentTimeMillis() > Long.valueOf(messageV3.getTimeDisplaySetting().getStartShowTime()).longValue()) {
                status = 2;
                NotificationUtils.reportStatus(getContext(), XorStringDecoder._se_v1("").intern(), 2201, messageV3.getTaskId(), messageV3.getDeviceId());
            } else {
                status = 3;
                NotificationUtils.reportStatus(getContext(), XorStringDecoder._se_v1("").intern(), 2202, messageV3.getTaskId(), messageV3.getDeviceId());
            }
        }
        return status;
    }
    @Override
    public int getType() {
        return 4;
    }
    @Override
    public Object parseIntent(Intent intent) {
        return buildMessageFromIntent(intent);
    }
    @Override
    public boolean shouldHandleIntent(Intent intent) {
        String result;
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        if (!isSwitchOn(0, getTargetPackage(intent))) {
            return false;
        }
        result = intent.getAction();
        // The first acceptance path requires both a specific action and a specific payload value.
        if (XorStringDecoder._se_v1("").intern().equals(result) && XorStringDecoder._se_v1("").intern().equals(getPayload(intent))) {
            return true;
        }
        // The fallback path applies only to intents with no payload. It accepts an intent whose
        // string extra is non-empty and passes isPackageMatch.
        if (TextUtils.isEmpty(getPayload(intent))) {
            result = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(result) && isPackageMatch(result)) {
                DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                return true;
            }
        }
        return false;
    }
    @Override
    public NotificationCallback buildNotification(Object object) {
        return createNotificationBuilder((MessageV3) object);
    }
    @Override
    public boolean isMessageMatch(Object object, String string) {
        return validateMessage((MessageV3) object, string);
    }
    @Override
    public void dispatchNotificationObject(Object object, NotificationCallback notificationCallback) {
        dispatchNotification((MessageV3) object, notificationCallback);
    }
    @Override
    public void reportClick(Object object) {
        reportClickStatistics((MessageV3) object);
    }
    public void reportClickStatistics(MessageV3 messageV3) {
        NotificationUtils.reportClick(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }
    @Override
    public void reportReceived(Object object) {
        reportReceivedStatistics((MessageV3) object);
    }
    @Override
    public void scheduleNotification(Object object) {
        scheduleTimedNotification((MessageV3) object);
    }
    @Override
    public boolean isUriPackageInstalledObject(Object object) {
        return isUriPackageInstalled((MessageV3) object);
    }
    @Override
    public void sendMessage(Object object) {
        sendToPushService((MessageV3) object);
    }
    @Override
    public int getDisplayStatus(Object object) {
        return computeDisplayStatus((MessageV3) object);
    }
}
