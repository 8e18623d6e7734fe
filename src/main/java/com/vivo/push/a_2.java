package com.vivo.push;

import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.ArrayList;

/** {@link PushBundle} under its short names; it also carries the sending and the target package when they are given. */
public final class a_2 extends PushBundle {
    public a_2(String packageName, String targetPackage, Bundle bundle) {
        super(bundle);
        if (packageName != null) {
            a(XorStringDecoder._se_v1("").intern(), packageName);
        }
        if (targetPackage != null) {
            a(XorStringDecoder._se_v1("").intern(), targetPackage);
        }
    }

    public final Bundle b() {
        return getBundle();
    }

    public final void a(String key, String value) {
        putString(key, value);
    }

    public final void a(String key, long value) {
        putLong(key, value);
    }

    public final void a(String key, int value) {
        putInt(key, value);
    }

    public final void a(String key, ArrayList<String> value) {
        putStringArrayList(key, value);
    }

    public final String a(String key) {
        return getString(key);
    }

    public final long b(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public final int b(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public final ArrayList<String> c(String key) {
        return getStringArrayList(key);
    }
}
