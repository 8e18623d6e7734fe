package com.igexin.push.core.storage;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;

/**
 * The push service's settings, as the running service holds them in {@link PushConfig}. Keeping them across
 * starts is the settings database's part (core.e.e, which loads them into the service's state).
 */
public final class SettingStore {
    public static final String TAG = XorStringDecoder.decodeString("").intern();
    private static final SettingStore INSTANCE = new SettingStore();

    private SettingStore() {
    }

    public static SettingStore getInstance() {
        return INSTANCE;
    }

    /** Drops the device identity, so that a new one is made. */
    public static void resetState() {
        PushConfig.identity = null;
        PushConfig.devIdValid = false;
    }

    /** The settings are set in place: nothing waits to be written here. */
    public void flush() {
    }

    /** The session's timestamp, token and extra are set in place by the caller. */
    public void saveSession() {
    }

    public void updateSessionTimestamp(long timestamp) {
        PushConfig.sessionTimestamp = timestamp;
    }

    /** The routing's addresses of the primary (wifi) or the secondary channel. */
    public void setAlias(String json, boolean primary) {
        if (primary) {
            PushConfig.primaryChannelInfo = json;
        } else {
            PushConfig.secondaryChannelInfo = json;
        }
    }

    /** The routing's address-scheduler stats of the primary or the secondary channel. */
    public void saveString(String json, boolean primary) {
        if (primary) {
            PushConfig.primaryChannelStats = json;
        } else {
            PushConfig.secondaryChannelStats = json;
        }
    }

    public void setCheckKey(String checkKey) {
        PushConfig.checkKey = checkKey;
    }

    public void setEnabled(boolean enabled) {
        PushConfig.pushEnabled = enabled;
    }

    public void setFirstRunTime(long time) {
        PushConfig.firstRunTime = time;
    }

    public void setLastDate(String date) {
        PushConfig.lastDate = date;
    }

    public void setLimit(int count) {
        PushConfig.dailyCount = count;
    }

    public void setSilentCount(int count) {
        PushConfig.silentCount = count;
    }
}
