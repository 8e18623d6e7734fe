/*
 * Lists the push server environments; each one carries its string value.
 */
package com.meizu.cloud.pushsdk.manager.config;

import apkmanager.stringen.v1.XorStringDecoder;

/** The push server environment the client connects to. */
public enum PushEnvironment {
    DEFAULT(XorStringDecoder._se_v1("").intern());

    private final String value;

    PushEnvironment(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
