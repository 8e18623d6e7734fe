/*
 * Creates one default notification channel on Android O and later. initChannel hands the work to
 * TaskExecutor and then returns. It records in PushSettings whether creation succeeded, so later
 * calls skip the work. createChannel makes the platform call and reports any failure as false.
 */
package com.heytap.mcssdk.channel;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.utils.PushSettings;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.pushsdk.R;

public class ChannelManager {
    private static final String APP_TAG = "Heytap PUSH";
    /**
     * Passed as the channel importance; 3 is the value of NotificationManager.IMPORTANCE_DEFAULT.
     */
    private static final int CHANNEL_IMPORTANCE = 3;
    private static final String DEFAULT_CHANNEL_NAME = "System Default Channel";

    @TargetApi(Build.VERSION_CODES.O)
    private boolean createChannel(Context context, String channelId, String channelName, int importance) {
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
        if (notificationManager == null) {
            return false;
        }
        notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        return true;
    }

    public void initChannel(final Context context) {
        // Notification channels exist only from API 26, so older devices return here without
        // reading or writing the stored flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Runs on TaskExecutor rather than the calling thread, so initChannel can return before
        // the channel exists.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The default channel is created only once; the outcome is remembered in the settings.
                if (!PushSettings.getInstance().hasDefaultChannel()) {
                    String channelName = context.getString(R.string.system_default_channel);
                    if (TextUtils.isEmpty(channelName)) {
                        // Used when the resource string is empty, so the channel always gets a
                        // non-empty name.
                        channelName = XorStringDecoder._se_v1("").intern();
                    }
                    boolean isCreated = ChannelManager.this.createChannel(context, XorStringDecoder._se_v1("").intern(), channelName, CHANNEL_IMPORTANCE);
                    // Stores the result as given, so a false result leaves the flag unset and a
                    // later initChannel call tries again.
                    PushSettings.getInstance().setHasDefaultChannel(isCreated);
                }
            }
        });
    }
}
