/*
 * Exposes two flags read by reflectively calling no-argument methods through TargetClass; each
 * InvokeResult is returned as is, so callers must check success before using value.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.reflect.TargetClass;

public class PushFeatureChecker {
    public static InvokeResult<Boolean> isPushEnabled() {
        return TargetClass.of(XorStringDecoder._se_v1("").intern())
                .method(XorStringDecoder._se_v1("").intern(), new Class[0])
                .invoke();
    }

    public static InvokeResult<Boolean> isPushAvailable() {
        return TargetClass.of(XorStringDecoder._se_v1("").intern())
                .method(XorStringDecoder._se_v1("").intern(), new Class[0])
                .invoke();
    }
}
