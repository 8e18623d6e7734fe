package com.xiaomi.stats.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.FileStore;

public final class StatsConfig {
    public boolean enabled;
    public long flushInterval;
    public boolean debugEnabled;
    public long maxFileSize;
    private String packageName;
    public long uploadInterval;
    public boolean wifiOnly;

    private StatsConfig() {
        this.enabled = true;
        this.wifiOnly = false;
        this.debugEnabled = false;
        this.maxFileSize = 1048576;
        this.uploadInterval = 24 * 3600;
        this.flushInterval = 24 * 3600;
    }

    private StatsConfig(Context context, Builder builder) {
        this.enabled = true;
        this.wifiOnly = false;
        this.debugEnabled = false;
        this.maxFileSize = 1048576;
        this.uploadInterval = 24 * 3600;
        this.flushInterval = 24 * 3600;
        if (builder.enabled == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }
        if (!TextUtils.isEmpty(builder.packageName)) {
            this.packageName = builder.packageName;
        } else {
            this.packageName = FileStore.getPackageName(context);
        }
        if (builder.maxFileSize > -1) {
            this.maxFileSize = builder.maxFileSize;
        } else {
            this.maxFileSize = 1048576;
        }
        if (builder.uploadInterval > -1) {
            this.uploadInterval = builder.uploadInterval;
        } else {
            this.uploadInterval = 24 * 3600;
        }
        if (builder.flushInterval > -1) {
            this.flushInterval = builder.flushInterval;
        } else {
            this.flushInterval = 24 * 3600;
        }
        if (builder.wifiOnly == 0 || builder.wifiOnly != 1) {
            this.wifiOnly = false;
        } else {
            this.wifiOnly = true;
        }
        if (builder.debugEnabled == 0 || builder.debugEnabled != 1) {
            this.debugEnabled = false;
        } else {
            this.debugEnabled = true;
        }
    }

    public StatsConfig(Context context, Builder builder, byte b) {
        this(context, builder);
    }

    public final String toString() {
        return XorStringDecoder._se_v1("").intern() + this.enabled + XorStringDecoder._se_v1("").intern() + this.packageName + '\'' + XorStringDecoder._se_v1("").intern() + this.maxFileSize + XorStringDecoder._se_v1("").intern() + this.wifiOnly + XorStringDecoder._se_v1("").intern() + this.debugEnabled + XorStringDecoder._se_v1("").intern() + this.uploadInterval + XorStringDecoder._se_v1("").intern() + this.flushInterval + '}';
    }

    public static final class Builder {
        public int debugEnabled = -1;
        public long flushInterval = -1;
        public int enabled = -1;
        public long maxFileSize = -1;
        public String packageName = null;
        public long uploadInterval = -1;
        public int wifiOnly = -1;

        public final StatsConfig build(Context context) {
            return new StatsConfig(context, this, (byte) 0);
        }

        public final Builder setDebugEnabled(boolean value) {
            this.debugEnabled = value ? 1 : 0;
            return this;
        }

        public final Builder setEnabled(boolean value) {
            this.enabled = value ? 1 : 0;
            return this;
        }

        public final Builder setWifiOnly(boolean value) {
            this.wifiOnly = value ? 1 : 0;
            return this;
        }
    }
}
