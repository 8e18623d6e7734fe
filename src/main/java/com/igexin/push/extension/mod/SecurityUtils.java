package com.igexin.push.extension.mod;

import apkmanager.stringen.v1.XorStringDecoder;

/** The SDK's native key and cipher library; {@link #loadSuccess} tells whether it could be loaded. */
public final class SecurityUtils {
    public static boolean loadSuccess;
    public static String errorMsg;

    static {
        try {
            System.loadLibrary(XorStringDecoder.decodeString("").intern());
            loadSuccess = true;
        } catch (Throwable t) {
            errorMsg = t.toString();
        }
    }

    private SecurityUtils() {
    }

    public static native byte[] a();

    public static native byte[] e();

    public static native byte[] j();

    public static native byte[] k();

    public static native byte[] d(byte[] key);

    public static native byte[] h(byte[] key);

    public static native byte[] i(byte[] data);

    public static native byte[] b(byte[] key, byte[] iv, byte[] data);

    public static native byte[] c(byte[] key, byte[] iv, byte[] data);

    public static native byte[] f(byte[] key, byte[] iv, byte[] data);

    public static native byte[] g(byte[] key, byte[] iv, byte[] data);

    public static native byte[] l(byte[] key, byte[] data);

    public static native byte[] m(byte[] key, byte[] data);
}
