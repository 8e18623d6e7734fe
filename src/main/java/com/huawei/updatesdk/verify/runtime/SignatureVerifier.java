package com.huawei.updatesdk.verify.runtime;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.log.UpdateLogger;

/**
 * Compares a value read through TextTransform with an expected value.
 * 将通过 TextTransform 读取的值与期望值比较
 */
public class SignatureVerifier {

    private static String cachedToken = "";

    /**
     * Returns at once if the cached value matches; otherwise reads the value again, caches and logs it.
     * 缓存值匹配时直接返回；否则重新读取、缓存并记录该值
     *
     * @return true if the value is non-empty and matches - 值非空且匹配时返回true
     */
    public static boolean verifySignature() {
        String expectedValue = XorStringDecoder._se_v1("").intern();
        if (expectedValue.equals(cachedToken)) {
            return true;
        }
        String actualSig = TextTransform.transform(
                XorStringDecoder._se_v1("").intern(), "");
        cachedToken = actualSig;
        UpdateLogger.logInfo(
                XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern() + actualSig);
        if (!TextUtils.isEmpty(actualSig)) {
            return expectedValue.equals(actualSig);
        }
        return false;
    }
}
