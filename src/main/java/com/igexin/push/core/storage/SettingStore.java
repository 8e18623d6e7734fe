/*
 * Facade over the SettingsTable singleton for the push service's settings. The instance holds no
 * state and every method passes its arguments straight through, so ordering, persistence and state
 * updates all come from SettingsTable. Callers get the one instance from getInstance, while
 * resetState is static and needs none.
 */
package com.igexin.push.core.storage;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.e.SettingsTable;

/**
 * The push service's settings: each setter sets the service's state ({@link PushConfig}) and writes the item to
 * the settings database through the settings store {@link SettingsTable}, which loads them when the database opens.
 */
public final class SettingStore {
    public static final String TAG = XorStringDecoder.decodeString("").intern();
    /**
     * Created at class load, so getInstance always returns this same object without any locking.
     */
    private static final SettingStore INSTANCE = new SettingStore();

    private SettingStore() {
    }

    public static SettingStore getInstance() {
        return INSTANCE;
    }

    /** Drops the stored identity and makes a new one; {@code SaveIdentityTask} writes it. */
    public static void resetState() {
        // Cleared before the new identity is made, so any read of the field between these two
        // calls sees null.
        PushConfig.storedIdentity = null;
        SettingsTable.newStoredIdentity();
    }

    /** Writes every item of the service's state. */
    public void flush() {
        SettingsTable.getInstance().writeAll();
    }

    /** Writes the session's timestamp, token and extra. */
    public void saveSession() {
        SettingsTable.getInstance().saveSession();
    }

    /**
     * Passes the timestamp on by itself, apart from the combined write that saveSession makes.
     */
    public void updateSessionTimestamp(long timestamp) {
        SettingsTable.getInstance().setSessionTimestamp(timestamp);
    }

    /** The routing's addresses of the primary (wifi) or the secondary channel. */
    public void setChannelInfo(String json, boolean primary) {
        // A true primary selects the wifi channel's entry and false the secondary one; the JSON
        // text is passed on as given.
        SettingsTable.getInstance().setChannelInfo(json, primary);
    }

    /** The routing's address-scheduler stats of the primary or the secondary channel. */
    public void setChannelStats(String json, boolean primary) {
        // Uses the same primary or secondary choice as setChannelInfo, but for the scheduler
        // stats.
        SettingsTable.getInstance().setChannelStats(json, primary);
    }

    public void setCheckKey(String checkKey) {
        SettingsTable.getInstance().setCheckKey(checkKey);
    }

    public void setEnabled(boolean enabled) {
        // Passes the flag on as the push-enabled setting.
        SettingsTable.getInstance().setPushEnabled(enabled);
    }

    public void setFirstRunTime(long time) {
        SettingsTable.getInstance().setFirstRunTime(time);
    }

    public void setLastDate(String date) {
        SettingsTable.getInstance().setLastDate(date);
    }

    public void setLimit(int count) {
        // The count is passed on as the table's daily count.
        SettingsTable.getInstance().setDailyCount(count);
    }

    public void setSilentCount(int count) {
        SettingsTable.getInstance().setSilentCount(count);
    }

    public void setAckData(String ackData) {
        SettingsTable.getInstance().setAckData(ackData);
    }

    /**
     * Passes the time on as the last IDC config time.
     */
    public void setIdcFailTime(long time) {
        SettingsTable.getInstance().setLastIdcConfigTime(time);
    }
}
