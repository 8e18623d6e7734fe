/*
 * Base command for the commands in this package, adding an id string, a cached package type and an
 * optional extra string. a(Context) resolves and caches the type, and writeFields and readFields
 * move these fields through a CommandBundle. Subclasses a and b call super first, so these fields
 * sit in the same bundle as theirs.
 */
package com.vivo.push.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

public class c extends com.vivo.push.BasePushCommand {
    /**
     * -1 means the type is not resolved yet. readFields overwrites it and falls back to 0 when the
     * key is absent, and then a(Context) returns 0 without a lookup.
     */
    private int d = -1;
    private String b;
    private String f;
    private String a = null;
    /**
     * Only readFields fills this, with 0 when absent; writeFields sends a constant 323 long
     * instead of it.
     */
    private long c = -1;
    private int e;

    public c(int commandId, String str) {
        super(commandId);
        this.b = str;
    }

    // Computed once and cached; falls back to getPackageName() when b is empty, and a non-empty f forces 2.
    public final int a(Context context) {
        if (this.d == -1) {
            String str = this.b;
            if (TextUtils.isEmpty(str)) {
                String tag = XorStringDecoder._se_v1("").intern();
                com.vivo.push.util.LogUtil.error(tag, XorStringDecoder._se_v1("").intern());
                str = getPackageName();
                if (TextUtils.isEmpty(str)) {
                    com.vivo.push.util.LogUtil.error(tag, XorStringDecoder._se_v1("").intern());
                    // Nothing is cached on this path, so a later call tries again once a package
                    // name exists.
                    return -1;
                }
            }
            int resolved = com.vivo.push.util.PackageTypeUtil.getPackageType(context, str);
            this.d = resolved;
            if (!TextUtils.isEmpty(this.f)) {
                this.d = 2;
            }
        }
        return this.d;
    }

    @Override
    public void writeFields(CommandBundle bundle) {
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.a);
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.b);
        bundle.putLong(XorStringDecoder._se_v1("").intern(), 323L);
        bundle.putInt(XorStringDecoder._se_v1("").intern(), this.d);
        // An empty extra string is not sent at all.
        if (!TextUtils.isEmpty(this.f)) {
            bundle.putString(XorStringDecoder._se_v1("").intern(), this.f);
        }
    }

    @Override
    public void readFields(CommandBundle bundle) {
        this.a = bundle.getString(XorStringDecoder._se_v1("").intern());
        this.b = bundle.getString(XorStringDecoder._se_v1("").intern());
        this.c = bundle.getLong(XorStringDecoder._se_v1("").intern(), 0L);
        this.d = bundle.getInt(XorStringDecoder._se_v1("").intern(), 0);
        this.f = bundle.getString(XorStringDecoder._se_v1("").intern());
    }

    public final void b(String str) {
        this.a = str;
    }

    public final String h() {
        return this.a;
    }

    /**
     * Clearing f only affects a lookup that has not happened yet. Once d holds 2 from an earlier
     * call, it stays 2.
     */
    public final void g() {
        this.f = null;
    }

    @Override
    public String toString() {
        return XorStringDecoder._se_v1("").intern();
    }

    public final int f() {
        return this.e;
    }

    /**
     * This value is never put in the bundle and lives only in memory, through f() and this setter.
     */
    public final void a(int value) {
        this.e = value;
    }
}
