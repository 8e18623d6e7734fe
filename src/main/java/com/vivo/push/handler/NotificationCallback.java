/*
 * Reports how a notification's image step ended, as the callback NotificationTask gives to
 * ImageDownloadTask. Both paths build a string map with the message id and, when non-empty, the
 * app's package value taken from the handler's context, then pass it to ReportUtil.report. Success
 * reports code 6 with extra fixed entries but first checks the push service version and only logs
 * a warning when it is too old. Failure always reports code 2122.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.ReportUtil;

import java.util.HashMap;

final class NotificationCallback implements NotificationHandler.BitmapCallback {
    /**
     * Source of the message id and of the handler whose context supplies the package value for
     * every report.
     */
    public final NotificationTask task;

    public NotificationCallback(NotificationTask notificationTask) {
        task = notificationTask;
    }

    @Override // com.vivo.push.handler.NotificationHandler.BitmapCallback
    public final void onSuccess() {
        long pushVersion = PushClient.getInstance().getPushVersion();
        // Versions below 1400 stop here except exactly 1340; for example 1300 and 1399 only log,
        // while 1340 and 1400 go on to report.
        if (pushVersion < 1400L && pushVersion != 1340L) {
            String version = String.valueOf(pushVersion);
            String text = XorStringDecoder.decodeString("").intern().concat(version);
            LogUtil.warn(XorStringDecoder.decodeString("").intern(), text);
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String key = XorStringDecoder.decodeString("").intern();
        String value = XorStringDecoder.decodeString("").intern();
        hashMap.put(key, value);
        String msgId = String.valueOf(task.message.getMsgId());
        hashMap.put(XorStringDecoder.decodeString("").intern(), msgId);
        String packageValue = ContextUtil.getPackageValue(task.handler.context, task.handler.context.getPackageName());
        // The package entry is optional, so receivers of the report cannot rely on that key being
        // present.
        if (!TextUtils.isEmpty(packageValue)) {
            hashMap.put(XorStringDecoder.decodeString("").intern(), packageValue);
        }
        // The value decoded earlier is reused for two more keys, so all three entries share one
        // value.
        hashMap.put(XorStringDecoder.decodeString("").intern(), value);
        hashMap.put(XorStringDecoder.decodeString("").intern(), value);
        ReportUtil.report(6L, hashMap);
    }

    @Override // com.vivo.push.handler.NotificationHandler.BitmapCallback
    public final void onFailure() {
        HashMap<String, String> hashMap = new HashMap<>();
        String msgId = String.valueOf(task.message.getMsgId());
        hashMap.put(XorStringDecoder.decodeString("").intern(), msgId);
        String packageValue = ContextUtil.getPackageValue(task.handler.context, task.handler.context.getPackageName());
        if (!TextUtils.isEmpty(packageValue)) {
            hashMap.put(XorStringDecoder.decodeString("").intern(), packageValue);
        }
        ReportUtil.report(2122L, hashMap);
    }
}
