/*
 * Prepares an upgrade once one is found: a download task whose file sits in the cache under the
 * version code, an UpgradeDialog that holds the info, and a notification. The task and the dialog
 * stay in public fields so the dialog and other code can reach them through instance. Each call
 * replaces both. Tapping the notification sends a broadcast to this package with the extra set to
 * 2; the dialog's button sends the same action with 1.
 */
package com.tencent.bugly.beta.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import com.pushsdk.R;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadTask;

import java.io.File;

/** The upgrade's notification; a tap on it comes back to BetaReceiver as the action intentFilter. */
public class BetaNotifyManager {
    public static BetaNotifyManager instance;
    /**
     * The package name plus a fixed suffix. It serves as the broadcast action and, hashed, as the
     * notification id.
     */
    public final String intentFilter;
    public DownloadTask task;
    public UpgradeDialog fragment;
    private final Context context;

    public BetaNotifyManager(Context context) {
        this.context = context;
        intentFilter = context.getPackageName() + XorStringDecoder._se_v1("").intern();
    }

    /** An upgrade was found: its download and its dialog wait, and the notification's tap shows the dialog. */
    public void notifyUpgrade(UpgradeInfo info) {
        // The file name comes from the version code, so each version downloads into a file of its
        // own in the cache directory.
        task = new DownloadTask(info.apkUrl,
                new File(context.getCacheDir(), info.versionCode + XorStringDecoder._se_v1("").intern()), info.apkMd5);
        fragment = new UpgradeDialog();
        fragment.info = info;

        String channel = XorStringDecoder._se_v1("").intern();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a notification is posted only through a channel, so the channel is created
        // before the builder that names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.createNotificationChannel(new NotificationChannel(channel,
                    context.getString(R.string.beta_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channel);
        } else {
            builder = new Notification.Builder(context);
        }
        // The broadcast is limited to this package. UPDATE_CURRENT refreshes the extras of an
        // earlier pending intent that has the same request code 0.
        Intent tap = new Intent(intentFilter).setPackage(context.getPackageName())
                .putExtra(XorStringDecoder._se_v1("").intern(), 2);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(info.title)
                .setContentText(info.newFeature)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, 0, tap,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The id comes from the action string and stays the same for every upgrade, so a later
        // notification replaces the earlier one instead of stacking.
        notifications.notify(intentFilter.hashCode(), builder.build());
    }
}
