/*
 * Reads one fixed meta-data key from a package's manifest, with two more method names that return
 * the same value. It also finds the push service app and turns the first certificate that app is
 * signed with into a public key. Each method returns null instead of throwing when the package,
 * the meta-data or the key cannot be had.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.model.PushClientInfo;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

/** What the packages say of themselves: the app's push id in its manifest, the push service's signing key. */
public final class ContextUtil {
    public static String getPackageValue(Context context, String packageName) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(XorStringDecoder.decodeString("").intern());
            // Any value type is turned to text, so a number in the manifest comes back as its
            // digits, for example 12345 as "12345".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageExtra(Context context, String packageName) {
        return getPackageValue(context, packageName);
    }

    public static String readPackageValue(Context context, String packageName) {
        return getPackageValue(context, packageName);
    }

    // The public key of the certificate the push service app is signed with.
    public static PublicKey getVerifyKey(Context context) {
        PushClientInfo info = ClientInfoUtil.getClientInfo(context);
        if (info == null) {
            return null;
        }
        try {
            android.content.pm.Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(info.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return CertificateFactory.getInstance(XorStringDecoder.decodeString("").intern())
                    .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray())).getPublicKey();
        } catch (Exception e) {
            // Any failure, such as a package that went away after the lookup or a certificate that
            // does not parse, is logged and gives null.
            LogUtil.warn(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + e);
            return null;
        }
    }
}
