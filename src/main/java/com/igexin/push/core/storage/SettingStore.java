package com.igexin.push.core.storage;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.e.e;

/**
 * The push service's settings: each setter sets the service's state ({@link PushConfig}) and writes the item to
 * the settings database through the settings store {@link e}, which loads them when the database opens.
 */
public final class SettingStore {
    public static final String TAG = XorStringDecoder.decodeString("").intern();
    private static final SettingStore INSTANCE = new SettingStore();

    private SettingStore() {
    }

    public static SettingStore getInstance() {
        return INSTANCE;
    }

    /** Drops the stored identity and makes a new one; {@code SaveIdentityTask} writes it. */
    public static void resetState() {
        PushConfig.storedIdentity = null;
        e.e();
    }

    /** Writes every item of the service's state. */
    public void flush() {
        e.a().g();
    }

    /** Writes the session's timestamp, token and extra. */
    public void saveSession() {
        e.a().d();
    }

    public void updateSessionTimestamp(long timestamp) {
        e.a().a(timestamp);
    }

    /** The routing's addresses of the primary (wifi) or the secondary channel. */
    public void setAlias(String json, boolean primary) {
        e.a().a(json, primary);
    }

    /** The routing's address-scheduler stats of the primary or the secondary channel. */
    public void saveString(String json, boolean primary) {
        e.a().b(json, primary);
    }

    public void setCheckKey(String checkKey) {
        e.a().d(checkKey);
    }

    public void setEnabled(boolean enabled) {
        e.a().a(enabled);
    }

    public void setFirstRunTime(long time) {
        e.a().d(time);
    }

    public void setLastDate(String date) {
        e.a().b(date);
    }

    public void setLimit(int count) {
        e.a().a(count);
    }

    public void setSilentCount(int count) {
        e.a().b(count);
    }

    public void setAckData(String ackData) {
        e.a().c(ackData);
    }

    public void setIdcFailTime(long time) {
        e.a().b(time);
    }
}
