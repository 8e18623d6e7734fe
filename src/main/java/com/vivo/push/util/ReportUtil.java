/*
 * Builds report commands and hands them to PushClient: the message form packs the message id, plus
 * the app's package value when there is one, into extras, and every form ends in the same
 * MapCommand path.
 */
package com.vivo.push.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.command.MapCommand;

import java.util.HashMap;

/** Reports what became of a message to the push service: a {@link MapCommand} with the report code. */
public final class ReportUtil {
    public static void report(long code, HashMap<String, String> extras) {
        MapCommand command = new MapCommand(code);
        command.setExtras(extras);
        PushClient.getInstance().sendCommand(command);
    }

    public static void report(Context context, long msgId, long code) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put(XorStringDecoder.decodeString("").intern(), String.valueOf(msgId));
        String packageValue = ContextUtil.getPackageValue(context, context.getPackageName());
        // A null or empty package value is left out, so the extras then hold only the message id.
        if (!TextUtils.isEmpty(packageValue)) {
            extras.put(XorStringDecoder.decodeString("").intern(), packageValue);
        }
        report(code, extras);
    }

    public static void reportMessage(Context context, long msgId, long code) {
        report(context, msgId, code);
    }
}
