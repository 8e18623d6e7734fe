/*
 * Decides whether an absolute expiry time in milliseconds has passed, measured against the wall
 * clock. isExpired treats an expiry equal to now as still valid. isExpiredWithOffset first moves
 * now forward by offsetTime, so a positive offset reports expiry early. A null expiry counts as
 * expired in both.
 */
package com.huawei.hms.framework.network.grs.utils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;

public class ExpiryUtils {

    private static final String logTag = "";

    public static boolean isExpired(Long expire) {
        if (expire == null) {
            Logger.v(logTag, XorStringDecoder._se_v1("").intern());
            return true;
        }
        try {
            // Example: an expiry 1000 ms after now gives 1000 >= 0, so it is not expired. An
            // expiry exactly at now gives 0 and is still valid.
            if (expire - System.currentTimeMillis() >= 0) {
                Logger.v(logTag, XorStringDecoder._se_v1("").intern());
                return false;
            } else {
                Logger.v(logTag, XorStringDecoder._se_v1("").intern());
                return true;
            }
        } catch (NumberFormatException e) {
            Logger.v(logTag, XorStringDecoder._se_v1("").intern());
        }
        return true;
    }

    public static boolean isExpiredWithOffset(Long expire, long offsetTime) {
        if (expire == null) {
            Logger.v(logTag, XorStringDecoder._se_v1("").intern());
            return true;
        }
        try {
            // Example: an expiry 5000 ms ahead with an offset of 6000 gives 5000 - 6000 = -1000 <
            // 0, so it is expired. An offset of 5000 gives 0, which is not expired.
            if (expire - (System.currentTimeMillis() + offsetTime) < 0) {
                return true;
            } else {
                Logger.v(logTag, XorStringDecoder._se_v1("").intern());
                return false;
            }
        } catch (NumberFormatException e) {
            Logger.v(logTag, XorStringDecoder._se_v1("").intern());
        }
        return true;
    }
}
