/*
 * Wraps an Intent that may be null. Each getter returns its default when there is no intent, and
 * the extra readers also catch any exception the intent throws, log it and return the default. A
 * wrapped null is not an error: hasIntent reports it and getIntent returns it unchanged.
 */
package com.huawei.updatesdk.intent.wrapper;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.log.UpdateLogger;

/**
 * Secure wrapper for the intent. 目的：防止每次都进行intent的判空
 */
public final class SafeIntent {

    private Intent intent;

    private SafeIntent(Intent intent) {
        this.intent = intent;
    }

    public static SafeIntent wrap(Intent intent) {
        return new SafeIntent(intent);
    }

    public int getIntExtra(String tag, int defaultValue) {
        try {
            return hasIntent() ? intent.getIntExtra(tag, defaultValue) : defaultValue;
        } catch (Exception e) {
            UpdateLogger.logError(
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
            return defaultValue;
        }
    }

    public String getAction() {
        if (hasIntent()) {
            String action = intent.getAction();
            // Never null: both a missing action and a missing intent give an empty string.
            return action != null ? action : "";
        }
        return "";
    }

    public String getStringExtra(String tag) {
        try {
            // Without an intent this returns an empty string, but with one, a missing key still
            // gives null from Intent.getStringExtra.
            return hasIntent() ? intent.getStringExtra(tag) : "";
        } catch (Exception e) {
            UpdateLogger.logError(
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
            return "";
        }
    }

    public boolean getBooleanExtra(String tag, boolean defaultValue) {
        try {
            return hasIntent() ? intent.getBooleanExtra(tag, defaultValue) : defaultValue;
        } catch (Exception e) {
            UpdateLogger.logError(
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
            return defaultValue;
        }
    }

    /**
     * The int default is widened to long. The null check sits outside the try, so only the read of
     * the extra is guarded.
     */
    public long getLongExtra(String tag, int defaultValue) {
        if (!hasIntent()) {
            return defaultValue;
        }
        try {
            return intent.getLongExtra(tag, defaultValue);
        } catch (Exception e) {
            UpdateLogger.logError(
                    "",
                    XorStringDecoder._se_v1("").intern());
            return defaultValue;
        }
    }

    public Bundle getExtras() {
        // Null both when there is no intent and when the intent has no extras.
        return hasIntent() ? intent.getExtras() : null;
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean hasIntent() {
        return intent != null;
    }
}
