/*
 * Turns a MessageV3 into a posted Android notification and keeps the app's record of posted ids.
 * show takes the id and key from NotificationModel, builds the click PendingIntent and fills a
 * Notification.Builder. Subclass hooks then act in a fixed order: setStyle works on the builder
 * before build, while buildContentView and buildExpandableView work on the built Notification.
 * Alert defaults and the ringtone are applied last, the notification is posted, and its id is
 * recorded through NotificationHelper. onNotificationClick works out the same id from the message
 * to cancel the notification and drop the record.
 */
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.network.HttpClient;
import com.meizu.cloud.pushsdk.notification.archive.NotificationHelper;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

/**
 * Shows a push message as a system notification; a click is sent back to the app as a push intent. The styles
 * add to it: a {@link Notification.Style} ({@link #setStyle}) or their own views ({@link #buildContentView},
 * {@link #buildExpandableView}).
 */
public class BaseNotification implements NotificationCallback {
    /**
     * Subclasses use this for package names, layout ids and image loading.
     */
    public final Context context;
    /**
     * Supplies the click package name that buildClickIntent reads.
     */
    public final PushNotificationBuilder builder;
    private final NotificationManager notificationManager;

    public BaseNotification(Context context, PushNotificationBuilder builder) {
        this.context = context;
        this.builder = builder;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void show(MessageV3 message) {
        NotificationModel model = NotificationModel.from(message);
        String packageName = message.getUploadDataPackageName();
        // Built before the builder, because both the content intent and buildExpandableView take
        // it.
        PendingIntent clickIntent = buildClickIntent(message, model.getNotifyId());
        Notification.Builder notificationBuilder;
        // Where notification channels exist, the builder must name an existing channel or the
        // notification is not shown. Creating a channel that already exists does not replace it,
        // so repeating this on every show is harmless.
        if (MinSdkChecker.isSupportNotificationChannel()) {
            String channel = XorStringDecoder._se_v1("").intern();
            notificationManager.createNotificationChannel(new NotificationChannel(channel,
                    XorStringDecoder._se_v1("").intern(), NotificationManager.IMPORTANCE_DEFAULT));
            notificationBuilder = new Notification.Builder(context, channel);
        } else {
            notificationBuilder = new Notification.Builder(context);
        }
        // An app with no icon of its own has 0 here; a notification needs a valid small icon, so
        // the system default app icon stands in.
        int icon = context.getApplicationInfo().icon;
        notificationBuilder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(clickIntent);
        // A style can only be set on the builder, so this hook runs before build.
        setStyle(notificationBuilder, message);
        Notification notification = notificationBuilder.build();
        // These hooks replace views on the built Notification, so they run after build, and
        // whatever they set wins over the builder's views.
        buildContentView(notification, message);
        buildExpandableView(notification, message, clickIntent);
        // Runs after the view hooks and overwrites defaults and possibly sound, so the message's
        // alert settings win over anything set earlier.
        applyAdvanceSetting(notification, message);
        // Posting with an id already in use replaces that notification; messages sharing a notify
        // key hash to the same id, so the newer one replaces the older.
        notificationManager.notify(model.getNotifyId(), notification);
        NotificationHelper.addNotificationId(context, packageName, model.getNotifyId());
        // Only keyed messages get a tagged entry; plain ones are tracked by id alone.
        if (!TextUtils.isEmpty(model.getNotifyKey())) {
            PackageUtils.setTaggedNotificationId(context, packageName, model.getNotifyKey(), model.getNotifyId());
        }
    }

    @Override
    public void onNotificationClick(MessageV3 message) {
        // Derives the id exactly as show did, so the same message cancels the notification it
        // posted.
        int notifyId = NotificationModel.from(message).getNotifyId();
        notificationManager.cancel(notifyId);
        NotificationHelper.removeNotificationId(context, message.getUploadDataPackageName(), notifyId);
    }

    /**
     * Empty here, so the base class posts the builder's plain title-and-text notification.
     */
    public void setStyle(Notification.Builder notificationBuilder, MessageV3 message) {
    }

    /**
     * Hook for replacing the collapsed view on the built notification.
     */
    public void buildContentView(Notification notification, MessageV3 message) {
    }

    /**
     * Receives the click intent so a custom expanded view can wire its taps to the same broadcast.
     */
    public void buildExpandableView(Notification notification, MessageV3 message, PendingIntent clickIntent) {
    }

    /**
     * Builds the broadcast that a click sends back, carrying the whole message as an extra.
     */
    private PendingIntent buildClickIntent(MessageV3 message, int notifyId) {
        String clickPackage = builder.getClickPackageName();
        Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
        // A click package set on the builder redirects the broadcast; when it is unset or empty,
        // the broadcast goes to the message's own package.
        intent.setPackage(TextUtils.isEmpty(clickPackage) ? message.getUploadDataPackageName() : clickPackage);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), message);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        // The notify id is the request code, so each notification gets its own PendingIntent; a
        // repost with the same id reuses it, and FLAG_UPDATE_CURRENT swaps in the new message.
        return PendingIntent.getBroadcast(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void applyAdvanceSetting(Notification notification, MessageV3 message) {
        AdvanceSetting setting = message.getAdvanceSetting();
        // Without an advance setting, defaults stay as the builder left them.
        if (setting != null) {
            AdvanceSetting.NotifyType type = setting.getNotifyType();
            // Each flag adds its system default: sound and vibrate on with lights off gives
            // DEFAULT_SOUND | DEFAULT_VIBRATE, and all three off gives 0, meaning no default
            // alerts.
            notification.defaults = (type.isSound() ? Notification.DEFAULT_SOUND : 0)
                    | (type.isLights() ? Notification.DEFAULT_LIGHTS : 0)
                    | (type.isVibrate() ? Notification.DEFAULT_VIBRATE : 0);
        }
        if (message.getAdvanceSettingEx() != null) {
            Uri sound = NotificationHelper.getRingtoneUri(context, message.getAdvanceSettingEx().getSoundTitle());
            // A ringtone title that resolves to no Uri leaves the sound as it was.
            if (sound != null) {
                notification.sound = sound;
            }
        }
    }

    /** Images are not fetched while there is no network. */
    public boolean isImageLoadingDisabled() {
        // True when the reported network type is null or empty.
        return TextUtils.isEmpty(MzSystemUtils.getNetWorkType(context));
    }

    /**
     * Returns the bitmap request's result; the subclasses that call it treat a null result as a
     * failed download.
     */
    public Bitmap loadBitmap(String url) {
        return HttpClient.get(url).build().executeForBitmap().getResult();
    }

    /**
     * Renders the package's icon into a bitmap and uses this app's own package when the name is
     * empty.
     */
    public Bitmap getAppIconBitmap(Context context, String packageName) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(
                    TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName);
            // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1,
            // so each side is kept at 1 pixel or more.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
                    Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            // An unknown package or a drawing failure gives null instead of throwing.
            return null;
        }
    }
}
