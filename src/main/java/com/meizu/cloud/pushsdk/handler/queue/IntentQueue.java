/*
 * Holds push message intents until a particular broadcast arrives, then starts each one as a
 * service in queue order. enqueue keeps at most one pending intent per upload package name by
 * replacing the older one. The receiver registered in the constructor calls flushQueue, which
 * drains the shared list. Each start is handed to a background executor and delayed by one second,
 * and every flushed intent but the newest is muted first.
 */
package com.meizu.cloud.pushsdk.handler.queue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.ThreadExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntentQueue {
    private Context context;
    /**
     * Created by the first enqueue call and emptied by flushQueue; it stays null until then, which
     * flushQueue treats as an empty queue.
     */
    private List<Intent> pendingIntents;
    private BroadcastReceiver receiver = null;

    public IntentQueue(Context context) {
        // The application context is kept because both receiver registration and the later
        // startService calls go through it.
        this.context = context.getApplicationContext();
        // Registration happens in the constructor, so the queue listens for the flush broadcast as
        // soon as it exists.
        registerReceiver();
    }

    // Every queued intent except the last one is sent with sound, lights and vibration turned off.
    private void flushQueue() {
        if (pendingIntents == null || pendingIntents.size() == 0) return;
        int queueSize = pendingIntents.size();
        int count = 0;
        // Example: with three queued intents queueSize is 3; the first two reach count 1 and 2 and
        // are muted, the third reaches 3 and keeps its settings. Removing through the iterator
        // lets the list be drained without a ConcurrentModificationException.
        for (Iterator iterator = pendingIntents.iterator(); iterator.hasNext(); ) {
            Intent intent = (Intent) iterator.next();
            count++;
            if(count != queueSize){
                disableNotifySettings(intent);
            }
            sendIntent(intent);
            // After the loop the list is empty but not null, so later enqueue calls reuse it.
            iterator.remove();
        }
    }

    private void sendIntent(final Intent intent) {
        ThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String tag = XorStringDecoder._se_v1("").intern();
                try {
                    // The one-second pause runs on the executor thread before the service starts;
                    // any exception from startService is caught and only logged.
                    Thread.sleep(1000);
                    DebugLogger.d(tag, XorStringDecoder._se_v1("").intern() + intent);
                    context.startService(intent);
                } catch (Exception e) {
                    DebugLogger.e(tag, XorStringDecoder._se_v1("").intern() + e.getMessage());
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(XorStringDecoder._se_v1("").intern());
        // The null check makes a repeated call reuse the existing receiver instead of creating
        // another.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    String payload = XorStringDecoder._se_v1("").intern();
                    // equalsIgnoreCase returns false for a null action, so broadcasts without an
                    // action never flush the queue.
                    if (!payload.equalsIgnoreCase(action)) {
                        return;
                    }
                    flushQueue();
                }
            };
        }
        // the broadcast comes from the push service; from API 34 a receiver registered at run time must say so
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private void disableNotifySettings(Intent intent){
        // If the message extra or either settings object is missing, the intent is left as it is
        // and still sent.
        MessageV3 messageV3 = intent.getParcelableExtra(XorStringDecoder._se_v1("").intern());
        if(messageV3 == null){
            return;
        }
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx= messageV3.getAdvanceSettingEx();
        if(advanceSetting == null || advanceSettingEx == null){
            return;
        }
        advanceSettingEx.setSoundTitle(null);
        advanceSetting.getNotifyType().setSound(false);
        advanceSetting.getNotifyType().setLights(false);
        advanceSetting.getNotifyType().setVibrate(false);
    }

    public void enqueue(Intent intent, String uploadPkgName) {
        // A null intent or an empty package name is dropped without being queued.
        if (intent == null || TextUtils.isEmpty(uploadPkgName)) {
            return;
        }
        if (pendingIntents != null) {
            // Only the first queued intent whose message has the same upload package name,
            // compared case-insensitively, is removed; entries without a message or package name
            // are skipped.
            for (Iterator iterator = pendingIntents.iterator(); iterator.hasNext(); ) {
                Intent queuedIntent = (Intent) iterator.next();
                MessageV3 messageV3 = queuedIntent.getParcelableExtra(XorStringDecoder._se_v1("").intern());
                if (messageV3 == null || messageV3.getUploadDataPackageName() == null) {
                    continue;
                }
                if (uploadPkgName.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                    pendingIntents.remove(queuedIntent);
                    // Breaking right after List.remove keeps the iterator from being advanced over
                    // the changed list.
                    break;
                }
            }
        } else {
            pendingIntents = new ArrayList<>();
        }
        // The new intent always goes to the tail, so a replaced one moves to the end. Example: the
        // queue [A for "x", B for "y"] becomes [B, C] when C is enqueued for "X".
        pendingIntents.add(intent);
        String tag = XorStringDecoder._se_v1("").intern();
        String msg = XorStringDecoder._se_v1("").intern() + pendingIntents;
        DebugLogger.d(tag, msg);
    }
}
