/*
 * Runs a callback once after a delay by setting an exact AlarmManager broadcast and catching it
 * with a receiver registered at runtime. start registers the receiver, builds a one-shot
 * PendingIntent for the same action and sets the alarm. When the broadcast arrives, the receiver
 * unregisters itself and runs the callback. The ready flag guards this cycle: start succeeds only
 * while it is true, and both delivery and cancel set it back so the timer can be started again.
 */
package com.meizu.cloud.pushsdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

public class AlarmTimer {
    private Context context;
    private Runnable callback;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /**
     * True while no alarm is pending; false from a successful start until the alarm fires or
     * cancel runs.
     */
    private boolean ready;
    private long delay;

    private AlarmReceiver receiver;
    private int alarmType;
    private String startTime;

    public AlarmTimer(Context context, Runnable callback, long delay) {
        this(context, callback, delay, true);
    }

    public AlarmTimer(Context context, Runnable callback, long delay, boolean repeat) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.delay = delay;
        // true wakes the device when the alarm fires, false only fires while awake
        this.alarmType = repeat ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        alarmManager = (AlarmManager)this.context.getSystemService(XorStringDecoder._se_v1("").intern());
        ready = true;
    }

    public class AlarmReceiver extends BroadcastReceiver {
        private AlarmReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getAction().equals(XorStringDecoder._se_v1("").intern())) {
                DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + startTime);
                // Cleared before the callback runs, so the callback itself may call start again.
                ready = true;
                unregisterReceiver();
                // A receiver registered without a Handler gets onReceive on the main thread, so
                // the callback runs there too.
                callback.run();
            }
        }
    }

    private void unregisterReceiver() {
        try {
            // A failed unregister is only logged; receiver then stays set and the next call tries
            // again.
            if(receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            String tag = XorStringDecoder._se_v1("").intern();
            StringBuffer buffer = new StringBuffer();
            buffer.append(XorStringDecoder._se_v1("").intern());
            buffer.append(e.getMessage());
            DebugLogger.e(tag, buffer.toString());
        }
    }

    public boolean start() {
        if(ready) {
            ready = false;
        } else {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return false;
        }
        receiver = new AlarmReceiver();
        String action = XorStringDecoder._se_v1("").intern();
        context.registerReceiver(receiver, new IntentFilter(action));
        startTime = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(action);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // Trigger time is wall-clock now plus delay, so a delay of 5000 fires about five seconds
        // after start, even while the device is idle.
        alarmManager.setExactAndAllowWhileIdle(alarmType, System.currentTimeMillis() + delay,
                pendingIntent);
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + startTime);
        return true;
    }

    public void cancel() {
        // The alarm is cancelled only while one is pending, but the receiver is removed and ready
        // restored in every case.
        if(alarmManager != null && pendingIntent != null && !ready) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + startTime);
            alarmManager.cancel(pendingIntent);
        }
        unregisterReceiver();
        ready = true;
    }
}
