/*
 * Creates an instance of the target class through the declared constructor whose parameter types
 * exactly equal the given ones, and reports the outcome in an InvokeResult instead of throwing.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorCaller {

    private final TargetClass target;
    private final Class<?>[] paramTypes;

    public ConstructorCaller(TargetClass target, Class<?>... paramTypes) {
        this.target = target;
        this.paramTypes = paramTypes;
    }

    @SuppressWarnings("unchecked")
    public <T> InvokeResult<T> newInstance(Object... args) {
        InvokeResult<T> result = new InvokeResult<>();
        try {
            Constructor<?> cons = target.getTargetClass().getDeclaredConstructor(paramTypes);
            // Lets non-public constructors be used.
            cons.setAccessible(true);
            result.value = (T)cons.newInstance(args);
            result.success = true;
        } catch (Exception e) {
            // Any failure, including an exception thrown by the constructor itself, is only
            // logged, and the result is returned without success set.
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
        }
        return result;
    }
}
