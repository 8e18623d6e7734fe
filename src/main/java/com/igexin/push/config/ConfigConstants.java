/*
 * Holds two string tags, each decoded once when the class loads and then interned.
 */
package com.igexin.push.config;

import apkmanager.stringen.v1.XorStringDecoder;

public final class ConfigConstants {
    public static final String TAG = XorStringDecoder.decodeString("").intern();
    public static final String LOG_TAG = XorStringDecoder.decodeString("").intern();

    private ConfigConstants() {
    }
}
