/*
 * Turns each tracking event into an explicit service intent addressed to the push service package.
 * Every public method funnels into report with its own event constant, and only the received and
 * click reports that take a delay can defer the send. The send runs on the calling thread, or
 * later on the main thread when delayed.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

/**
 * The SDK's tracking reports (received, shown, clicked, pass-through, skipped, status), each an intent to the
 * push service, which uploads it; a received report may wait for the message's delay.
 */
public class NotificationUtils {

    public static void sendClickReport(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delay) {
        // Each public method differs only in the event constant it passes; the delay is forwarded
        // unchanged.
        report(context, XorStringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delay);
    }

    public static void sendReceivedReport(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delay) {
        report(context, XorStringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delay);
    }

    public static void reportReceived(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delay) {
        report(context, XorStringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delay);
    }

    public static void reportClick(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delay) {
        report(context, XorStringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delay);
    }

    public static void reportClick(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        // The overload without a delay sends at once on the caller's thread.
        report(context, XorStringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportAdSkipped(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        report(context, XorStringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void sendThroughReport(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        report(context, XorStringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportEvent(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        report(context, XorStringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportStatus(Context context, String packageName, int code, String taskId, String deviceId) {
        // The numeric status code becomes the event text, for example 200 becomes "200"; seqId and
        // timestamp are sent as null extras.
        report(context, String.valueOf(code), packageName, deviceId, taskId, null, null, 0);
    }

    private static void report(final Context context, String event, String packageName, String deviceId,
            String taskId, String seqId, String pushTimestamp, long delay) {
        final Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
        // Explicit package, so only the push service, or this app when none is installed, receives
        // it.
        intent.setPackage(MzSystemUtils.getMzPushServicePackageName(context));
        // Every field goes as a string extra, null ones included, under its own constant key.
        intent.putExtra(XorStringDecoder._se_v1("").intern(), event);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), packageName);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), deviceId);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), taskId);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), seqId);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), pushTimestamp);
        // Captures the final context and intent, so the delayed send uses them as they were built.
        Runnable send = new Runnable() {
            @Override
            public void run() {
                try {
                    // startService can throw, for example IllegalStateException for background
                    // starts on API 26 and later; the failure is logged and never reaches the
                    // caller.
                    context.startService(intent);
                } catch (Exception e) {
                    DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
                }
            }
        };
        // Only a positive delay defers: 3000 sends about three seconds later, while 0 or a
        // negative value sends now.
        if (delay > 0) {
            // Posted to the main looper, so the delayed send runs on the main thread and is lost
            // if the process ends first.
            new Handler(Looper.getMainLooper()).postDelayed(send, delay);
        } else {
            send.run();
        }
    }
}
