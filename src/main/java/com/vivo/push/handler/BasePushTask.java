/*
 * Handles push commands that need a result callback, a check on whether the app may show
 * notifications, and an RSA-style signature check on message data. Subclasses set the callback
 * through setCallback and call the two final helpers from their own handling code. Both helpers
 * log each failure and turn it into a return value rather than throwing.
 */
package com.vivo.push.handler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.EncodeUtils;
import com.vivo.push.util.LogUtil;

import java.security.PublicKey;

public abstract class BasePushTask extends BaseCommandHandler {
    /**
     * Stays null until setCallback is called. Subclasses read it when delivering results.
     */
    public PushMessageCallback callback;

    public BasePushTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    public final void setCallback(PushMessageCallback pushMessageCallback) {
        this.callback = pushMessageCallback;
    }

    /**
     * Returns 0 when notifications can be shown. Returns 2104 when the manager reports
     * notifications disabled for the app, and 2121 when, on API 26 or later, the named channel
     * exists with IMPORTANCE_NONE. A null manager skips both checks and yields 0.
     */
    public final int checkNotificationStatus() {
        int i = Build.VERSION.SDK_INT;
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(XorStringDecoder.decode("").intern());
        if (!(notificationManager == null || notificationManager.areNotificationsEnabled())) {
            return 2104;
        }
        // Notification channels exist only from Android O. A channel that is not found (null)
        // counts as allowed, and an exception while reading it is logged and also falls through to
        // 0.
        if (i >= Build.VERSION_CODES.O && notificationManager != null) {
            try {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(XorStringDecoder.decode("").intern());
                if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return 2121;
                }
            } catch (Exception e) {
                LogUtil.warn(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
            }
        }
        return 0;
    }

    /**
     * Checks run in a fixed order. If verification is switched off in PushClient, the result is
     * true. Otherwise a null key, empty data or empty signature each give false before any crypto
     * work. The signature must be Base64 without line wrapping, and the data is encoded with the
     * named charset before EncodeUtils.verify compares them.
     */
    public final boolean verifySignature(PublicKey publicKey, String data, String signature) {
        String str3 = XorStringDecoder.decode("").intern();
        boolean verifyEnabled = PushClient.getInstance().shouldVerifySignature();
        String tag = XorStringDecoder.decode("").intern();
        // Without verification enabled every message is accepted.
        if (!verifyEnabled) {
            LogUtil.debug(tag, XorStringDecoder.decode("").intern());
            return true;
        } else if (publicKey == null) {
            LogUtil.debug(tag, XorStringDecoder.decode("").intern());
            return false;
        } else if (TextUtils.isEmpty(data)) {
            LogUtil.debug(tag, XorStringDecoder.decode("").intern());
            return false;
        } else if (TextUtils.isEmpty(signature)) {
            LogUtil.debug(tag, XorStringDecoder.decode("").intern());
            return false;
        } else {
            try {
                // Only the data's hashCode is logged here. The full data is logged, and reported
                // to the app, only when verification fails.
                LogUtil.debug(tag, data.hashCode() + XorStringDecoder.decode("").intern() + signature);
                if (EncodeUtils.verify(data.getBytes(XorStringDecoder.decode("").intern()), publicKey, Base64.decode(signature, Base64.NO_WRAP))) {
                    LogUtil.debug(tag, XorStringDecoder.decode("").intern());
                    return true;
                }
                LogUtil.debug(tag, str3.concat(data));
                // logToApp passes the failed data on to the app itself, besides the debug log.
                LogUtil.logToApp(this.context, str3.concat(data));
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug(tag, XorStringDecoder.decode("").intern());
                return false;
            }
        }
    }
}
