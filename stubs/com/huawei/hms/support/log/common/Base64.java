package com.huawei.hms.support.log.common;

/** Stand-in for the HMS base Base64 helper: decodes standard Base64 (line breaks allowed). */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
