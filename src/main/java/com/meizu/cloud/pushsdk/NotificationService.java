/*
 * Runs a delivered intent through the app's receiver from inside a service. It looks up the
 * receiver class for the intent's action within this package, creates that class reflectively,
 * calls onReceive with the application context, and then stops itself for this start.
 */
package com.meizu.cloud.pushsdk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import apkmanager.stringen.v1.XorStringDecoder;

/**
 * Takes the push intents the SDK sends itself later (a notification whose time has come, one that waited for the
 * screen) and hands each to the app's push receiver, as if the push service had sent it.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The lookup uses the intent's action and this package's name; a null intent skips the
            // lookup and the delivery.
            String receiver = MzSystemUtils.findReceiver(this, intent.getAction(), getPackageName());
            try {
                ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance())
                        .onReceive(getApplicationContext(), intent);
            } catch (Exception e) {
                // Every failure is logged and swallowed: a null class name, a class without a
                // no-arg constructor, or an exception thrown by onReceive.
                DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e);
            }
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so overlapping
        // starts do not cut each other off.
        stopSelf(startId);
        // Not sticky: a killed service is not restarted, because each start is complete in itself.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
