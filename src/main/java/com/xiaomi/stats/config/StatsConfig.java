/*
 * Holds the settings for stats recording: encryption, whether upload and perf collection run, a
 * maximum file size and two intervals. Builder fields use -1 to mean unset, and the constructor
 * replaces each unset value with its default. Only values the caller actually set override the
 * 1048576 size and the 24 * 3600 (86400) intervals. The package name falls back to the one
 * FileStore reports for the context.
 */
package com.xiaomi.stats.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.FileStore;

public final class StatsConfig {
    public boolean encrypted;
    public long flushInterval;
    public boolean perfEnabled;
    public long maxFileSize;
    private String packageName;
    public long uploadInterval;
    public boolean uploadEnabled;

    private StatsConfig() {
        this.encrypted = true;
        this.uploadEnabled = false;
        this.perfEnabled = false;
        this.maxFileSize = 1048576;
        this.uploadInterval = 24 * 3600;
        this.flushInterval = 24 * 3600;
    }

    private StatsConfig(Context context, Builder builder) {
        this.encrypted = true;
        this.uploadEnabled = false;
        this.perfEnabled = false;
        this.maxFileSize = 1048576;
        this.uploadInterval = 24 * 3600;
        this.flushInterval = 24 * 3600;
        // Only an explicit 0 disables encryption; both -1 (unset) and 1 leave it on.
        if (builder.encrypted == 0) {
            this.encrypted = false;
        } else {
            this.encrypted = true;
        }
        if (!TextUtils.isEmpty(builder.packageName)) {
            this.packageName = builder.packageName;
        } else {
            this.packageName = FileStore.getPackageName(context);
        }
        // Only -1 counts as unset here; 0 is accepted as a real value, so a builder size of 0
        // passes through unchanged.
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
        // Only an explicit 1 enables upload; both unset -1 and 0 give false. The same rule applies
        // to perf below, so both features default to off.
        if (builder.uploadEnabled == 0 || builder.uploadEnabled != 1) {
            this.uploadEnabled = false;
        } else {
            this.uploadEnabled = true;
        }
        if (builder.perfEnabled == 0 || builder.perfEnabled != 1) {
            this.perfEnabled = false;
        } else {
            this.perfEnabled = true;
        }
    }

    /**
     * The byte argument is ignored; Builder.build uses this constructor to reach the private one.
     */
    public StatsConfig(Context context, Builder builder, byte b) {
        this(context, builder);
    }

    public final String toString() {
        return XorStringDecoder._se_v1("").intern() + this.encrypted + XorStringDecoder._se_v1("").intern() + this.packageName + '\'' + XorStringDecoder._se_v1("").intern() + this.maxFileSize + XorStringDecoder._se_v1("").intern() + this.uploadEnabled + XorStringDecoder._se_v1("").intern() + this.perfEnabled + XorStringDecoder._se_v1("").intern() + this.uploadInterval + XorStringDecoder._se_v1("").intern() + this.flushInterval + '}';
    }

    /**
     * Collects optional settings as sentinel values: -1 for unset numbers, tri-state ints for the
     * flags (-1 unset, 0 false, 1 true), and null for an unset package name. Only the three flags
     * have setters, while the numeric fields and package name are assigned directly.
     */
    public static final class Builder {
        public int perfEnabled = -1;
        public long flushInterval = -1;
        public int encrypted = -1;
        public long maxFileSize = -1;
        public String packageName = null;
        public long uploadInterval = -1;
        public int uploadEnabled = -1;

        public final StatsConfig build(Context context) {
            return new StatsConfig(context, this, (byte) 0);
        }

        public final Builder setPerfEnabled(boolean value) {
            this.perfEnabled = value ? 1 : 0;
            return this;
        }

        public final Builder setEncrypted(boolean value) {
            this.encrypted = value ? 1 : 0;
            return this;
        }

        public final Builder setUploadEnabled(boolean value) {
            this.uploadEnabled = value ? 1 : 0;
            return this;
        }
    }
}
