/*
 * Holds one push message: its delivery ids, the target and report package names, and the raw
 * notification JSON from which display fields and nested settings are read. Both parse factories
 * fill the ids and then call setNotificationMessage, which fills every derived field from that
 * JSON. Parceling writes only the ids and the raw JSON, plus the advance-setting flags and sound
 * title that may have changed since parsing. The reading constructor parses the JSON again, then
 * lays those values over it, so the two parcel methods must keep the same field order.
 */
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message: who it is for and its report ids, and the notification message (JSON) with what it shows,
 * what a click opens and its display settings.
 */
public class MessageV3 implements Parcelable {
    private String taskId;
    private String seqId;
    private String deviceId;
    private String pushTimestamp;
    private String packageName;
    private String uploadDataPackageName;
    /**
     * Filled only by its setter or by a parcel; neither parse factory touches it.
     */
    private String throughMessage;
    private String notificationMessage;
    /**
     * Only the first parse factory sets this; otherwise it stays 0.
     */
    private long delayedReportMillis;

    /**
     * This field and those below are derived from notificationMessage by setNotificationMessage
     * and are never parceled themselves.
     */
    private String title;
    private String content;
    private int clickType;
    private String activity;
    private String webUrl;
    private String uriPackageName;
    private String notifyKey;
    private Map<String, String> paramsMap;
    private AdvertisementOption advertisementOption;
    private NotificationStyle notificationStyle;
    private TimeDisplaySetting timeDisplaySetting;
    private BrightRemindSetting brightRemindSetting;
    private AppIconSetting appIconSetting;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;

    public MessageV3() {
    }

    /**
     * The flag argument is not stored. Every id is copied as given before the JSON is parsed.
     */
    public static MessageV3 parse(String packageName, String uploadDataPackageName, String pushTimestamp, String deviceId,
            String taskId, String seqId, String notificationMessage, boolean flag, long delayedReportMillis) {
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.pushTimestamp = pushTimestamp;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.seqId = seqId;
        message.delayedReportMillis = delayedReportMillis;
        message.setNotificationMessage(notificationMessage);
        return message;
    }

    /**
     * Both package fields get uploadDataPackageName, seqId stays null and delayedReportMillis
     * stays 0. The timestamp is whole seconds, so 12345678 ms becomes "12345".
     */
    public static MessageV3 parse(String uploadDataPackageName, String deviceId, String taskId, MPushMessage pushMessage) {
        MessageV3 message = new MessageV3();
        message.packageName = uploadDataPackageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.pushTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
        message.setNotificationMessage(pushMessage.getNotificationMessage());
        return message;
    }

    /** Sets the notification message and reads what it shows and asks for. */
    private void setNotificationMessage(String notificationMessage) {
        // The raw text is kept even when empty or unparsable, so getNotificationMessage and the
        // parcel still carry it.
        this.notificationMessage = notificationMessage;
        // For null or "" every derived field keeps its default: null objects, "" is never set, and
        // clickType stays 0.
        if (TextUtils.isEmpty(notificationMessage)) {
            return;
        }
        // Only the JSONObject constructor can throw here, because the opt readers never do. On
        // malformed text nothing is assigned and the error is only logged.
        try {
            JSONObject json = new JSONObject(notificationMessage);
            // optString gives "" for a missing key and optInt gives 0, so absent fields are empty
            // rather than null.
            title = json.optString(XorStringDecoder._se_v1("").intern());
            content = json.optString(XorStringDecoder._se_v1("").intern());
            clickType = json.optInt(XorStringDecoder._se_v1("").intern());
            activity = json.optString(XorStringDecoder._se_v1("").intern());
            webUrl = json.optString(XorStringDecoder._se_v1("").intern());
            uriPackageName = json.optString(XorStringDecoder._se_v1("").intern());
            notifyKey = json.optString(XorStringDecoder._se_v1("").intern());
            // paramsMap stays null when this object is absent, and is an empty map when the object
            // is present but empty. Non-string values are stored as their text form.
            JSONObject params = json.optJSONObject(XorStringDecoder._se_v1("").intern());
            if (params != null) {
                paramsMap = new HashMap<>();
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    paramsMap.put(key, params.optString(key));
                }
            }
            // Each nested from() returns null when its sub-object is missing, so any of these
            // settings may be null even when the extra object exists.
            JSONObject extra = json.optJSONObject(XorStringDecoder._se_v1("").intern());
            if (extra != null) {
                advertisementOption = AdvertisementOption.from(extra.optJSONObject(XorStringDecoder._se_v1("").intern()));
                notificationStyle = NotificationStyle.from(extra.optJSONObject(XorStringDecoder._se_v1("").intern()));
                timeDisplaySetting = TimeDisplaySetting.from(extra.optJSONObject(XorStringDecoder._se_v1("").intern()));
                brightRemindSetting = BrightRemindSetting.from(extra.optJSONObject(XorStringDecoder._se_v1("").intern()));
                appIconSetting = AppIconSetting.from(extra.optJSONObject(XorStringDecoder._se_v1("").intern()));
                advanceSetting = AdvanceSetting.from(extra.optJSONObject(XorStringDecoder._se_v1("").intern()));
                advanceSettingEx = AdvanceSettingEx.from(extra.optJSONObject(XorStringDecoder._se_v1("").intern()));
            }
        } catch (JSONException e) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * The reads must follow writeToParcel's write order exactly, or every later value is read from
     * the wrong offset.
     */
    public MessageV3(Parcel in) {
        taskId = in.readString();
        seqId = in.readString();
        deviceId = in.readString();
        pushTimestamp = in.readString();
        packageName = in.readString();
        uploadDataPackageName = in.readString();
        throughMessage = in.readString();
        delayedReportMillis = in.readLong();
        // Parsing the stored JSON again rebuilds the title, params and settings before the
        // parceled flags below are applied.
        setNotificationMessage(in.readString());
        // The three flag bytes follow only when the writer had an advanceSetting. This relies on
        // the re-parse above having rebuilt advanceSetting from the same JSON.
        if (in.readByte() != 0) {
            advanceSetting.getNotifyType().setSound(in.readByte() != 0);
            advanceSetting.getNotifyType().setLights(in.readByte() != 0);
            advanceSetting.getNotifyType().setVibrate(in.readByte() != 0);
        }
        // The sound title follows only when the writer had an advanceSettingEx, again rebuilt by
        // the re-parse.
        if (in.readByte() != 0) {
            advanceSettingEx.setSoundTitle(in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeString(deviceId);
        dest.writeString(pushTimestamp);
        dest.writeString(packageName);
        dest.writeString(uploadDataPackageName);
        dest.writeString(throughMessage);
        dest.writeLong(delayedReportMillis);
        // Only the raw JSON is written; the reader derives all display fields from it again.
        dest.writeString(notificationMessage);
        // the advance settings may have been changed since the message was read
        dest.writeByte((byte) (advanceSetting != null ? 1 : 0));
        if (advanceSetting != null) {
            dest.writeByte((byte) (advanceSetting.getNotifyType().isSound() ? 1 : 0));
            dest.writeByte((byte) (advanceSetting.getNotifyType().isLights() ? 1 : 0));
            dest.writeByte((byte) (advanceSetting.getNotifyType().isVibrate() ? 1 : 0));
        }
        dest.writeByte((byte) (advanceSettingEx != null ? 1 : 0));
        if (advanceSettingEx != null) {
            dest.writeString(advanceSettingEx.getSoundTitle());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUploadDataPackageName() {
        return uploadDataPackageName;
    }

    public void setUploadDataPackageName(String uploadDataPackageName) {
        this.uploadDataPackageName = uploadDataPackageName;
    }

    public String getThroughMessage() {
        return throughMessage;
    }

    public void setThroughMessage(String throughMessage) {
        this.throughMessage = throughMessage;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public long getDelayedReportMillis() {
        return delayedReportMillis;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getClickType() {
        return clickType;
    }

    public String getActivity() {
        return activity;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getUriPackageName() {
        return uriPackageName;
    }

    public String getNotifyKey() {
        return notifyKey;
    }

    /**
     * Returns the map held by this message itself, so changes a caller makes show up here and in
     * MzPushMessage.
     */
    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }

    public TimeDisplaySetting getTimeDisplaySetting() {
        return timeDisplaySetting;
    }

    public BrightRemindSetting getBrightRemindSetting() {
        return brightRemindSetting;
    }

    public AppIconSetting getAppIconSetting() {
        return appIconSetting;
    }

    public AdvanceSetting getAdvanceSetting() {
        return advanceSetting;
    }

    public AdvanceSettingEx getAdvanceSettingEx() {
        return advanceSettingEx;
    }

    /** The app an advertisement promotes, and the package whose install it waits for. */
    public static class AdvertisementOption {
        private String adPackage;
        private String adInstallPackage;

        /**
         * Returns null for a missing object, which leaves the message's advertisementOption null.
         */
        static AdvertisementOption from(JSONObject json) {
            if (json == null) {
                return null;
            }
            AdvertisementOption option = new AdvertisementOption();
            option.adPackage = json.optString(XorStringDecoder._se_v1("").intern());
            option.adInstallPackage = json.optString(XorStringDecoder._se_v1("").intern());
            return option;
        }

        public String getAdPackage() {
            return adPackage;
        }

        public String getAdInstallPackage() {
            return adInstallPackage;
        }
    }

    /** The notification's look: a base style, its inner layout, and what the expanded view shows. */
    public static class NotificationStyle {
        private int baseStyle;
        private int innerStyle;
        private String expandableText;
        private String expandableImageUrl;

        static NotificationStyle from(JSONObject json) {
            if (json == null) {
                return null;
            }
            NotificationStyle style = new NotificationStyle();
            // Both styles are 0 when their keys are absent, and both texts are "".
            style.baseStyle = json.optInt(XorStringDecoder._se_v1("").intern());
            style.innerStyle = json.optInt(XorStringDecoder._se_v1("").intern());
            style.expandableText = json.optString(XorStringDecoder._se_v1("").intern());
            style.expandableImageUrl = json.optString(XorStringDecoder._se_v1("").intern());
            return style;
        }

        public int getBaseStyle() {
            return baseStyle;
        }

        public int getInnerStyle() {
            return innerStyle;
        }

        public String getExpandableText() {
            return expandableText;
        }

        public String getExpandableImageUrl() {
            return expandableImageUrl;
        }
    }

    /** A window (start and end, in milliseconds) outside which the notification is not shown. */
    public static class TimeDisplaySetting {
        private boolean timeDisplay;
        private String startShowTime;
        private String endShowTime;

        static TimeDisplaySetting from(JSONObject json) {
            if (json == null) {
                return null;
            }
            TimeDisplaySetting setting = new TimeDisplaySetting();
            // optBoolean gives false for a missing key; the start and end times stay as text.
            setting.timeDisplay = json.optBoolean(XorStringDecoder._se_v1("").intern());
            setting.startShowTime = json.optString(XorStringDecoder._se_v1("").intern());
            setting.endShowTime = json.optString(XorStringDecoder._se_v1("").intern());
            return setting;
        }

        public boolean isTimeDisplay() {
            return timeDisplay;
        }

        public String getStartShowTime() {
            return startShowTime;
        }

        public String getEndShowTime() {
            return endShowTime;
        }
    }

    /** Whether the notification waits for the screen to be on. */
    public static class BrightRemindSetting {
        private boolean brightRemind;

        static BrightRemindSetting from(JSONObject json) {
            if (json == null) {
                return null;
            }
            BrightRemindSetting setting = new BrightRemindSetting();
            // Missing key means false.
            setting.brightRemind = json.optBoolean(XorStringDecoder._se_v1("").intern());
            return setting;
        }

        public boolean getIsBrightRemind() {
            return brightRemind;
        }
    }

    /** The large icon: the app's own, or one loaded from a URL. */
    public static class AppIconSetting {
        private boolean defaultLargeIcon;
        private String largeIconUrl;

        static AppIconSetting from(JSONObject json) {
            if (json == null) {
                return null;
            }
            AppIconSetting setting = new AppIconSetting();
            // Missing key means false and a URL of "".
            setting.defaultLargeIcon = json.optBoolean(XorStringDecoder._se_v1("").intern());
            setting.largeIconUrl = json.optString(XorStringDecoder._se_v1("").intern());
            return setting;
        }

        public boolean isDefaultLargeIcon() {
            return defaultLargeIcon;
        }

        public String getLargeIconUrl() {
            return largeIconUrl;
        }
    }
}
