/*
 * Reads a named system property by reflectively calling a method that takes one String argument
 * via TargetClass, returning its value when the call succeeds and null when it fails.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.reflect.TargetClass;

public class SystemProperties {
    public static String getSystemProperty(String key) {
        InvokeResult<String> invokeResult;
        invokeResult = TargetClass
                .of(XorStringDecoder._se_v1("").intern())
                .method(XorStringDecoder._se_v1("").intern(), new Class[]{String.class})
                .invoke(new Object[]{key});
        if (invokeResult.success) {
            return invokeResult.value;
        }
        return null;
    }
}
