/*
 * Sends debug log lines from the HTTP code under a single tag.
 */
package com.meizu.cloud.pushsdk.network.core;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

/** The HTTP library's log. */
public class NetworkLogger {
    public static void log(String message) {
        DebugLogger.d(XorStringDecoder._se_v1("").intern(), message);
    }
}
