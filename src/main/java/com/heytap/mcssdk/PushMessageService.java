/*
 * Android service that does not allow binding: each creation sets up the notification channel, and
 * each start command goes through PushService with this service as the data-message callback.
 */
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.channel.ChannelManager;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;

/**
 * The service the push service starts with its message intents: it makes the default notification channel, runs
 * each intent through {@link PushService}, and is the app's data-message callback (an app may extend it).
 */
public class PushMessageService extends Service implements IDataMessageCallBackService {
    @Override
    public void onCreate() {
        super.onCreate();
        new ChannelManager().initChannel(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushService.getInstance().processMessage(this, intent, this);
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void processMessage(Context context, DataMessage message) {
        // Default handling only logs the message's task id; subclasses override this to act on
        // messages.
        Logger.debug(XorStringDecoder._se_v1("").intern() + message.getTaskID());
    }
}
