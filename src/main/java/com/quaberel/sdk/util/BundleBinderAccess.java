/*
 * Fetches an IBinder from a Bundle through a Bundle method found by reflection, whose name is
 * decoded at runtime. The Method is looked up once and kept in static state that all callers
 * share.
 */
package com.quaberel.sdk.util;

import android.os.Bundle;
import android.os.IBinder;

import apkmanager.stringen.v1.XorStringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BundleBinderAccess {
    public static final class BinderGetter {
        private static Method binderMethod;
        // Whether the reflective lookup has already been attempted
        private static boolean reflectionChecked;

        public static IBinder getBinder(Bundle bundle, String key) {
            if (!reflectionChecked) {
                try {
                    String methodName = XorStringDecoder.decodeString("").intern();
                    binderMethod = Bundle.class.getMethod(methodName, String.class);
                    binderMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    // Method not available on this platform
                }
                // Set even when the lookup fails, so a missing method is not searched for again
                // and later calls return null.
                reflectionChecked = true;
            }
            if (binderMethod != null) {
                try {
                    return (IBinder) binderMethod.invoke(bundle, key);
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    // Dropping the cached Method makes every later call return null, because the
                    // flag above stays set.
                    binderMethod = null;
                }
            }
            return null;
        }
    }
}
