package com.getui.gtc.storage;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.log.GtcLog;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

// Each reader instantiates the named class through its first declared constructor
// and invokes a no-argument method on that instance.
public final class ReflectionLoader {

    public static String readStringByReflection(String paramString) {
        String str = null;
        try {
            Class localClass = Class.forName(paramString);

            Constructor[] arrayOfConstructor = localClass.getDeclaredConstructors();
            AccessibleObject.setAccessible(arrayOfConstructor, true);
            Constructor localConstructor = arrayOfConstructor[0];

            Method localMethod = localClass.getDeclaredMethod(XorStringDecoder._se_v1("").intern());
            localMethod.setAccessible(true);
            str = (String) localMethod.invoke(localConstructor.newInstance());
        } catch (Throwable e) {
            GtcLog.error(XorStringDecoder._se_v1("").intern() + e.toString());
        }
        return str;
    }

    public static int readIntByReflection(String paramString) {
        int i = 0;
        try {
            Class localClass = Class.forName(paramString);

            Constructor[] arrayOfConstructor = localClass.getDeclaredConstructors();
            AccessibleObject.setAccessible(arrayOfConstructor, true);
            Constructor localConstructor = arrayOfConstructor[0];

            Method localMethod = localClass.getDeclaredMethod(XorStringDecoder._se_v1("").intern());
            localMethod.setAccessible(true);
            i = (Integer) localMethod.invoke(localConstructor.newInstance());
        } catch (Throwable e) {
            GtcLog.error(XorStringDecoder._se_v1("").intern() + e.toString());
        }
        return i;
    }

    public static String readStringByReflectionQuiet(String paramString) {
        String str = null;
        try {
            Class localClass = Class.forName(paramString);

            Constructor[] arrayOfConstructor = localClass.getDeclaredConstructors();
            AccessibleObject.setAccessible(arrayOfConstructor, true);
            Constructor localConstructor = arrayOfConstructor[0];

            Method localMethod = localClass.getDeclaredMethod(XorStringDecoder._se_v1("").intern());
            localMethod.setAccessible(true);
            str = (String) localMethod.invoke(localConstructor.newInstance());
        } catch (Throwable e) {
            GtcLog.error(XorStringDecoder._se_v1("").intern() + e.toString());
        }
        return str;
    }

}
