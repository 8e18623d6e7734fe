/*
 * Runs the push SDK as an Android service. onCreate fills the shared static configuration in
 * PushConfig and AppContext from the application context, registers the command dispatcher with
 * the alarm scheduler, and gives the socket connection manager its wire codec. Each onStartCommand
 * routes the intent through the dispatcher and the feedback handler, opens the core's database,
 * works out whether a stored identity exists, and then starts the polling timer and the
 * connection. Binding returns the messenger buffer's binder.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.core.task.AlarmScheduler;
import com.igexin.logging.userlog.MessengerBuffer;
import com.igexin.push.core.AppContext;
import com.igexin.push.core.PushConfig;
import com.igexin.push.c.a.WireCodec;
import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.core.feedback.FeedbackHandler;
import com.igexin.push.timer.PollingTimer;
import com.igexin.push.util.DeviceInfoReporter;

/**
 * The push service. Its start sets the SDK's runtime going: the app's context and app id, the default cipher's
 * key, the values a notification click is filtered and replaced by, the alarm-driven scheduler
 * that runs the SDK's tasks and hands what the connection reads to the command dispatcher, and the wire codec.
 * A client binds to it
 * for the service's log lines.
 */
public class PushService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        // The statics receive the application context rather than this service, so they stay valid
        // for as long as the process lives.
        Context app = getApplicationContext();
        AppContext.context = app;
        PushConfig.context = app;
        PushConfig.appContext = app;
        PushConfig.packageName = app.getPackageName();
        // packageName is set on the line above and passed in here, so the two assignments must
        // stay in this order.
        PushConfig.appId = DeviceInfoReporter.readAppId(app, PushConfig.packageName);
        PushConfig.cipherKey = XorStringDecoder.decodeString("").intern().getBytes();
        PushConfig.intentFilterValue = XorStringDecoder.decodeString("").intern();
        PushConfig.intentReplaceValue = XorStringDecoder.decodeString("").intern();
        AlarmScheduler scheduler = AlarmScheduler.getInstance();
        scheduler.initialize(app);
        scheduler.addTaskToMap(PushCommandDispatcher.getInstance());
        // Two classes named ConnectionManager are used in this file. The socket one is fully
        // qualified here and receives the codec; the imported push one is the one connect() is
        // called on in onStartCommand.
        com.igexin.socket.connection.ConnectionManager.getInstance().setCodec(WireCodec.create());
    }

    /**
     * A start from the app: takes the start intent, a notification click and the app's command bundle, opens the push database (which
     * loads the settings and the device's identity), works out the network, and starts the core: its timers, the address
     * probing and the connection.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These two handlers receive the intent even when it is null, as it is on a sticky
        // restart.
        PushCommandDispatcher.handleStartIntent(intent);
        PushCommandDispatcher.handleSwitchIntent(intent);
        // Feedback and bundle commands need extras, so an intent that is null or has no extras
        // skips both of them.
        if (intent != null && intent.getExtras() != null) {
            FeedbackHandler.handleFeedback(intent);
            PushCommandDispatcher.handleBundleCommand(intent.getExtras());
        }
        PushCore.Instance.getInstance().openDatabase();
        // This flag is computed after openDatabase, so the check sees whatever identity the
        // database step stored.
        PushConfig.devIdValid = PushConfig.storedIdentity != null;
        PushCommandDispatcher.resetConnectionState();
        PushCommandDispatcher.initAssistPush();
        PollingTimer.Holder.getInstance().start();
        ConnectionManager.connect();
        // START_STICKY makes the system recreate the service after it is killed and call this
        // method again with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the binder of the same shared messenger, so all clients reach one
        // buffer.
        return MessengerBuffer.getInstance().messenger.getBinder();
    }
}
