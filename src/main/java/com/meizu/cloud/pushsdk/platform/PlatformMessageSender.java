/*
 * Wraps a status object in a broadcast sent to one package. The broadcast's extras name the method
 * and carry the status as a Serializable. The public methods differ only in the method string they
 * pass to send.
 */
package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

/** Hands a platform task's status to the app it was for, as the push intent its receiver handles. */
public class PlatformMessageSender {

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus status) {
        send(context, packageName, XorStringDecoder._se_v1("").intern(), status);
    }

    public static void sendSubAliasStatus(Context context, String packageName, SubAliasStatus status) {
        send(context, packageName, XorStringDecoder._se_v1("").intern(), status);
    }

    /**
     * setPackage limits delivery to receivers in the target app; the method extra tells the
     * receiver which kind of status it is reading.
     */
    private static void send(Context context, String packageName, String method, BasicPushStatus status) {
        Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
        intent.setPackage(packageName);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), method);
        // The status travels as a Serializable, so the receiver gets the subclass object with its
        // parsed fields.
        intent.putExtra(XorStringDecoder._se_v1("").intern(), status);
        context.sendBroadcast(intent);
    }
}
