package com.huawei.updatesdk.verify.runtime;

import apkmanager.stringen.v1.XorStringDecoder;

/**
 * Compares two values read through TextTransform with their expected values.
 * 通过 TextTransform 读取两个值并与期望值比较
 */
public class RuntimeCheck {

    private static int cachedResult = -1;

    /**
     * Computes the result once and caches it.
     * 结果只计算一次并缓存
     *
     * @return 0 if both values match, 1 otherwise - 两个值均匹配返回0，否则返回1
     */
    public static int checkEnvironment() {
        if (cachedResult == -1) {
            String genuineKey = TextTransform.transform(
                    XorStringDecoder._se_v1("").intern(), "");
            if (XorStringDecoder
                    ._se_v1("")
                    .intern()
                    .equals(genuineKey)) {
                if (XorStringDecoder._se_v1("").intern()
                        .equals(TextTransform.transform(
                                XorStringDecoder._se_v1("").intern(), ""))) {
                    cachedResult = 0;
                } else {
                    cachedResult = 1;
                }
            } else {
                cachedResult = 1;
            }
        }
        return cachedResult;
    }
}
