/*
 * Loads a class by name and creates an instance through the first constructor that
 * getDeclaredConstructors returns. It then calls a fixed no-argument method on that instance and
 * returns the result as a String or an int. All three methods follow this sequence and differ only
 * in the cast and the default value. Any Throwable, including a missing class or method or a
 * failed cast, is logged as an error with the exception text. In that case the default, null or 0,
 * is returned.
 */
package com.getui.gtc.storage;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.log.GtcLog;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

// Each reader instantiates the named class through its first declared constructor
// and invokes a no-argument method on that instance.
public final class ReflectionLoader {

    public static String readStringByReflection(String className) {
        String str = null;
        try {
            Class cls = Class.forName(className);

            Constructor[] constructors = cls.getDeclaredConstructors();
            // Making every constructor accessible allows a private constructor to be used.
            AccessibleObject.setAccessible(constructors, true);
            // Reflection defines no order for declared constructors, so newInstance with no
            // arguments succeeds only if this one takes no parameters. An empty array throws an
            // exception that is caught below.
            Constructor constructor = constructors[0];

            // getDeclaredMethod finds only a parameterless method declared on this class itself,
            // not an inherited one.
            Method method = cls.getDeclaredMethod(XorStringDecoder._se_v1("").intern());
            method.setAccessible(true);
            // A non-String return value throws ClassCastException, which is caught; a null return
            // gives null.
            str = (String) method.invoke(constructor.newInstance());
        } catch (Throwable e) {
            GtcLog.error(XorStringDecoder._se_v1("").intern() + e.toString());
        }
        return str;
    }

    public static int readIntByReflection(String className) {
        int i = 0;
        try {
            Class cls = Class.forName(className);

            Constructor[] constructors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(constructors, true);
            Constructor constructor = constructors[0];

            Method method = cls.getDeclaredMethod(XorStringDecoder._se_v1("").intern());
            method.setAccessible(true);
            // Unboxing a null return throws NullPointerException, and a non-Integer return throws
            // ClassCastException; both are caught, so 0 is returned.
            i = (Integer) method.invoke(constructor.newInstance());
        } catch (Throwable e) {
            GtcLog.error(XorStringDecoder._se_v1("").intern() + e.toString());
        }
        return i;
    }

    /**
     * The body matches readStringByReflection step for step, including the error-level log.
     */
    public static String readStringByReflectionQuiet(String className) {
        String str = null;
        try {
            Class cls = Class.forName(className);

            Constructor[] constructors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(constructors, true);
            Constructor constructor = constructors[0];

            Method method = cls.getDeclaredMethod(XorStringDecoder._se_v1("").intern());
            method.setAccessible(true);
            str = (String) method.invoke(constructor.newInstance());
        } catch (Throwable e) {
            GtcLog.error(XorStringDecoder._se_v1("").intern() + e.toString());
        }
        return str;
    }

}
