/*
 * Delivers push commands from this app to another package by starting a service, with a broadcast
 * fallback. sendCommand picks an action and component class by whether the target is a system app,
 * requires a matching broadcast receiver for other targets, and adds signing extras next to the
 * command's own fields. sendToReceiver first tries a ProviderChannel chosen by the command's
 * isSpecialCommand flag and builds an intent only when that channel is unavailable, skipped or
 * fails. Both paths end in sendIntentSafely and log failures instead of throwing to their caller.
 */
package com.vivo.push.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.BasePushCommand;
import com.vivo.push.CommandBundle;
import com.vivo.push.ProviderChannel;
import com.vivo.push.security.SignerHolder;
import com.vivo.push.util.Base64Util;
import com.vivo.push.util.KeyUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.PackageTypeUtil;

import java.util.List;

public final class PushSender {
    /**
     * A null context is logged and thrown so the caller's catch handles it. If startService
     * throws, the component is cleared and the intent broadcast instead; the package set by both
     * callers still limits the broadcast to the target app.
     */
    private static void sendIntentSafely(Context context, Intent intent) throws Exception {
        String tag = XorStringDecoder._se_v1("").intern();
        if (context == null) {
            LogUtil.error(tag, XorStringDecoder._se_v1("").intern());
            throw new Exception(XorStringDecoder._se_v1("").intern());
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            // 无法启动服务时改为广播发送
            LogUtil.error(tag, XorStringDecoder._se_v1("").intern(), e);
            intent.setComponent(null);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Every failure, an empty target package included, is caught at the end and only logged, so
     * the caller gets no signal; a non-system target without a receiver for the action is skipped
     * with only the warning from hasBroadcastReceiver.
     */
    public static void sendCommand(Context context, BasePushCommand pushCommand, String targetPackage) {
        String extraKey = XorStringDecoder._se_v1("").intern();
        String errorMessage = XorStringDecoder._se_v1("").intern();
        try {
            boolean direct = PackageTypeUtil.isSystemApp(context, targetPackage);
            String action;
            if (direct) {
                action = XorStringDecoder._se_v1("").intern();
            } else {
                action = XorStringDecoder._se_v1("").intern();
            }
            if (TextUtils.isEmpty(targetPackage)) {
                LogUtil.errorWithContext(context, errorMessage);
                throw new Exception(errorMessage);
            } else if (direct || hasBroadcastReceiver(context, action, targetPackage)) {
                // Commands without a source package are stamped with this app's package before
                // being written into the intent.
                if (TextUtils.isEmpty(pushCommand.getPackageName())) {
                    pushCommand.setPackageName(context.getPackageName());
                }
                Intent intent = new Intent();
                intent.setFlags(1048576);
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }
                intent.setPackage(targetPackage);
                String className;
                if (direct) {
                    className = XorStringDecoder._se_v1("").intern();
                } else {
                    className = XorStringDecoder._se_v1("").intern();
                }
                intent.setClassName(targetPackage, className);
                // The same extraKey value is sent encoded here and signed below, together with the
                // signer's public key, so the receiver gets the value, its signature and the key
                // in one intent; the command's own fields are written in between.
                intent.putExtra(XorStringDecoder._se_v1("").intern(), Base64Util.getInstance(context).encode(extraKey));
                pushCommand.writeTo(intent);
                intent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                intent.putExtra(XorStringDecoder._se_v1("").intern(), SignerHolder.getInstance(context).getSigner().sign(extraKey));
                intent.putExtra(XorStringDecoder._se_v1("").intern(), KeyUtil.toBase64(SignerHolder.getInstance(context).getSigner().getPublicKey()));
                sendIntentSafely(context, intent);
            }
        } catch (Exception e) {
            LogUtil.error(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
        }
    }

    public static void sendToReceiver(Context context, String targetPackage, BasePushCommand pushCommand) {
        // Special commands use a different provider channel and, in the intent fallback, a
        // different component class.
        boolean isPrimary = pushCommand.isSpecialCommand();
        ProviderChannel channel = ProviderChannel.create(context, isPrimary ? XorStringDecoder._se_v1("").intern() : XorStringDecoder._se_v1("").intern());
        boolean available = channel.isAvailable();
        if (TextUtils.isEmpty(pushCommand.getPackageName())) {
            pushCommand.setPackageName(context.getPackageName());
        }
        String tag = XorStringDecoder._se_v1("").intern();
        // The channel is tried only when available and this app's package differs from a fixed
        // name; a true result from send ends the call, a false one is logged and falls through to
        // the intent.
        if (available && !XorStringDecoder._se_v1("").intern().equals(context.getPackageName())) {
            CommandBundle pushBundle = new CommandBundle(pushCommand.getPackageName(), targetPackage, new Bundle());
            pushCommand.writeTo(pushBundle);
            if (channel.send(pushBundle.getBundle())) {
                return;
            }
            String message = XorStringDecoder._se_v1("").intern();
            LogUtil.warn(tag, message);
            LogUtil.errorWithContext(context, message);
        }
        // Unlike sendCommand, this fallback adds no flags or signing extras.
        Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
        intent.setPackage(targetPackage);
        String className;
        if (isPrimary) {
            className = XorStringDecoder._se_v1("").intern();
        } else {
            className = XorStringDecoder._se_v1("").intern();
        }
        intent.setClassName(targetPackage, className);
        pushCommand.writeTo(intent);
        try {
            sendIntentSafely(context, intent);
        } catch (Exception e) {
            LogUtil.error(tag, XorStringDecoder._se_v1("").intern(), e);
        }
    }

    /**
     * True only when at least one receiver for the action is found inside the target package; a
     * null or empty result is logged with both values, and an exception also yields false.
     */
    private static boolean hasBroadcastReceiver(Context context, String action, String targetPackage) {
        String tag = XorStringDecoder._se_v1("").intern();
        Intent intent = new Intent(action);
        intent.setPackage(targetPackage);
        try {
            List<ResolveInfo> queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            if (queryBroadcastReceivers != null && queryBroadcastReceivers.size() > 0) {
                return true;
            }
            LogUtil.warn(tag, new StringBuilder(XorStringDecoder._se_v1("").intern()).append(action).append(XorStringDecoder._se_v1("").intern()).append(targetPackage).toString());
            return false;
        } catch (Exception e) {
            LogUtil.warn(tag, XorStringDecoder._se_v1("").intern());
            return false;
        }
    }
}
