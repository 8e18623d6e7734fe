package com.igexin.push.core.storage;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.PropertyFile;

/** The push service's settings: each setter changes the running value and stores it. */
public final class SettingStore {
    public static final String TAG = XorStringDecoder.decodeString("").intern();
    private static final SettingStore INSTANCE = new SettingStore();

    private SettingStore() {
    }

    public static SettingStore getInstance() {
        return INSTANCE;
    }

    static void save(String key, Object value) {
        PropertyFile.getInstance().put(key, value == null ? "" : value);
    }

    /** Drops the device identity, so that a new one is made. */
    public static void resetState() {
        PushConfig.identity = null;
        PushConfig.devIdValid = false;
    }

    public void flush() {
        save("identity", PushConfig.identity);
        save("devIdValid", PushConfig.devIdValid);
    }

    public void saveSession() {
        save("sessionTimestamp", PushConfig.sessionTimestamp);
        save("sessionToken", PushConfig.sessionToken);
        save("sessionExtra", PushConfig.sessionExtra);
    }

    public void updateSessionTimestamp(long timestamp) {
        PushConfig.sessionTimestamp = timestamp;
        save("sessionTimestamp", timestamp);
    }

    /** The routing's addresses of the primary (wifi) or the secondary channel. */
    public void setAlias(String json, boolean primary) {
        if (primary) {
            PushConfig.primaryChannelInfo = json;
        } else {
            PushConfig.secondaryChannelInfo = json;
        }
        save(primary ? "primaryChannelInfo" : "secondaryChannelInfo", json);
    }

    /** The routing's address-scheduler stats of the primary or the secondary channel. */
    public void saveString(String json, boolean primary) {
        if (primary) {
            PushConfig.primaryChannelStats = json;
        } else {
            PushConfig.secondaryChannelStats = json;
        }
        save(primary ? "primaryChannelStats" : "secondaryChannelStats", json);
    }

    public void setCheckKey(String checkKey) {
        PushConfig.checkKey = checkKey;
        save("checkKey", checkKey);
    }

    public void setEnabled(boolean enabled) {
        PushConfig.pushEnabled = enabled;
        save("pushEnabled", enabled);
    }

    public void setFirstRunTime(long time) {
        PushConfig.firstRunTime = time;
        save("firstRunTime", time);
    }

    public void setLastDate(String date) {
        PushConfig.lastDate = date;
        save("lastDate", date);
    }

    public void setLimit(int count) {
        PushConfig.dailyCount = count;
        save("dailyCount", count);
    }

    public void setSilentCount(int count) {
        PushConfig.silentCount = count;
        save("silentCount", count);
    }
}
