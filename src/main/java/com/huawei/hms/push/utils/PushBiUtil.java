/*
 * Writes one info line that joins the uri and the numeric error code.
 */
package com.huawei.hms.push.utils;

import android.content.Context;

import apkmanager.stringen.v1.H0340455e;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.log.HMSLog;

// Reports how a push API call ended. HMS Core's analytics are not here: the report goes to the HMS log.
public class PushBiUtil {
    public static void reportExit(Context context, String uri, ResponseErrorCode errorCode) {
        // errorCode must not be null, since getErrorCode is called on it.
        HMSLog.i(H0340455e._se_v1("").intern(), uri + H0340455e._se_v1("").intern() + errorCode.getErrorCode());
    }
}
