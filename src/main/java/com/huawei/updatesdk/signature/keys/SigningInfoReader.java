/*
 * Reads an APK file's signer identities and signer keys through reflection. parseSigningInfo loads
 * a class by a decoded name, creates it with its no-argument constructor and calls a decoded
 * method with the file and 0. readSigningInfo then reads two fields from the result through
 * getFieldValue. Each reflective failure is logged and gives null, so the caller gets a
 * SigningInfo whose affected fields stay null.
 */
package com.huawei.updatesdk.signature.keys;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.log.ErrorLogger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.PublicKey;

class SigningInfoReader
{
    /**
     * Never returns null; a field is filled only when the reflected value has the expected type,
     * so a missing or differently typed value leaves it null instead of failing a cast.
     */
    public static SigningInfo readSigningInfo(File paramFile)
    {
        SigningInfo signingInfo = new SigningInfo();
        Object localObject = parseSigningInfo(paramFile);
        if (localObject != null)
        {
            Object localKeys = getFieldValue(localObject, XorStringDecoder._se_v1("").intern());
            if (localKeys instanceof ArrayMap) {
                signingInfo.signerKeys = (ArrayMap) localKeys;
            }
            Object localIds = getFieldValue(localObject, XorStringDecoder._se_v1("").intern());
            if (localIds instanceof ArraySet) {
                signingInfo.signerIds = (ArraySet) localIds;
            }
        }
        return signingInfo;
    }
    
    /**
     * Reads a declared field of the loaded class from paramObject; getDeclaredField does not
     * search superclasses, and no setAccessible call is made here.
     */
    private static Object getFieldValue(Object paramObject, String paramString)
    {
        String tag = XorStringDecoder._se_v1("").intern();
        String className = XorStringDecoder._se_v1("").intern();
        String message;
        try
        {
            return Class.forName(className).getDeclaredField(paramString).get(paramObject);
        }
        catch (ClassNotFoundException e)
        {
            message = XorStringDecoder._se_v1("").intern();
        }
        catch (NoSuchFieldException e)
        {
            message = XorStringDecoder._se_v1("").intern();
        }
        catch (IllegalAccessException e)
        {
            message = XorStringDecoder._se_v1("").intern();
        }
        catch (NoSuchFieldError e)
        {
            message = XorStringDecoder._se_v1("").intern();
        }
        // Runs after whichever catch fired, logging once, and the null return leaves the matching
        // SigningInfo field unset.
        ErrorLogger.error(tag, message);
        return null;
    }
    
    private static Object parseSigningInfo(File paramFile)
    {
        String tag = XorStringDecoder._se_v1("").intern();
        String className = XorStringDecoder._se_v1("").intern();
        String message;
        try
        {
            Class<?> parserClass = Class.forName(className);
            String methodName = XorStringDecoder._se_v1("").intern();
            // Invoked on a fresh instance with flags 0; an exception thrown inside the parsing
            // method arrives wrapped as InvocationTargetException.
            return parserClass.getDeclaredMethod(methodName, File.class, int.class)
                    .invoke(parserClass.newInstance(), paramFile, 0);
        }
        catch (ClassNotFoundException e)
        {
            message = XorStringDecoder._se_v1("").intern();
        }
        catch (NoSuchMethodException e)
        {
            message = XorStringDecoder._se_v1("").intern();
        }
        catch (InstantiationException e)
        {
            message = XorStringDecoder._se_v1("").intern();
        }
        catch (IllegalAccessException e)
        {
            message = XorStringDecoder._se_v1("").intern();
        }
        catch (InvocationTargetException e)
        {
            message = XorStringDecoder._se_v1("").intern();
        }
        catch (Exception e)
        {
            message = XorStringDecoder._se_v1("").intern() + e.getMessage();
        }
        ErrorLogger.error(tag, message);
        return null;
    }
    
    /**
     * Plain result holder; both fields stay null unless readSigningInfo finds a value of the right
     * type.
     */
    public static class SigningInfo
    {
        public ArraySet<String> signerIds = null;
        public ArrayMap<String, ArraySet<PublicKey>> signerKeys = null;
    }
}
