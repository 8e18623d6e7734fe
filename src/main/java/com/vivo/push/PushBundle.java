/*
 * Typed accessors over one Android Bundle, which commands write their fields into and read them
 * back from. Every method passes straight through, and getBundle hands out the same object so it
 * can be attached to an intent or a provider call.
 */
package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/** The key/value form of a command: an {@link android.os.Bundle}. */
public class PushBundle {
    /**
     * Shared rather than copied: writes made through this wrapper appear in the bundle the caller
     * passed in.
     */
    private final Bundle bundle;

    public PushBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    public final void putString(String key, String value) {
        this.bundle.putString(key, value);
    }

    public final void putLong(String key, long value) {
        this.bundle.putLong(key, value);
    }

    public final void putInt(String key, int value) {
        this.bundle.putInt(key, value);
    }

    public final void putBoolean(String key, boolean value) {
        this.bundle.putBoolean(key, value);
    }

    public final void putSerializable(String key, Serializable value) {
        this.bundle.putSerializable(key, value);
    }

    public final void putByteArray(String key, byte[] value) {
        this.bundle.putByteArray(key, value);
    }

    public final void putStringArrayList(String key, ArrayList<String> value) {
        this.bundle.putStringArrayList(key, value);
    }

    /**
     * An absent key gives null, as it does for the array, list and serializable getters below.
     */
    public final String getString(String key) {
        return this.bundle.getString(key);
    }

    /**
     * The default is returned when the key is absent or holds a value of another type.
     */
    public final long getLong(String key, long defaultValue) {
        return this.bundle.getLong(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        return this.bundle.getInt(key, defaultValue);
    }

    /**
     * No default is passed, so an absent key reads as false.
     */
    public final boolean getBoolean(String key) {
        return this.bundle.getBoolean(key);
    }

    public final Serializable getSerializable(String key) {
        return this.bundle.getSerializable(key);
    }

    public final byte[] getByteArray(String key) {
        return this.bundle.getByteArray(key);
    }

    public final ArrayList<String> getStringArrayList(String key) {
        return this.bundle.getStringArrayList(key);
    }
}
