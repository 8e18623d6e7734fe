/*
 * Runs as an AsyncTask: doInBackground fetches each given picture link off the main thread, one
 * bitmap slot per link, and onPostExecute then builds and posts the notification on the main
 * thread. The first slot becomes the large icon and the second, if present, a big picture; a null
 * slot just leaves that picture out. The callback hears of success after posting, or of failure
 * when there is no notification manager.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.pushsdk.R;
import com.vivo.push.handler.NotificationHandler;
import com.vivo.push.model.InsideNotificationItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a notification's icon and picture (when the net may be used), then shows the notification under the
 * message id and tells the callback.
 */
public final class ImageDownloadTask extends AsyncTask<String, Void, List<Bitmap>> {
    private final Context context;
    private final InsideNotificationItem item;
    private final long msgId;
    private final boolean allowNet;
    private final NotificationHandler.BitmapCallback callback;

    public ImageDownloadTask(Context context, InsideNotificationItem item, long msgId, boolean allowNet,
            NotificationHandler.BitmapCallback callback) {
        this.context = context;
        this.item = item;
        this.msgId = msgId;
        this.allowNet = allowNet;
        this.callback = callback;
    }

    @Override
    protected List<Bitmap> doInBackground(String... urls) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            // Every link gets a slot, null when skipped or failed, so positions match the order of
            // the links passed to execute.
            bitmaps.add(this.allowNet && !TextUtils.isEmpty(url) ? download(url) : null);
        }
        return bitmaps;
    }

    private static Bitmap download(String url) {
        // The stream closes through try-with-resources; any error while opening or reading is
        // logged and gives a null slot, and a stream that does not decode also gives null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.warn(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + url);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        NotificationManager manager = this.context.getSystemService(NotificationManager.class);
        if (manager == null) {
            this.callback.onFailure();
            return;
        }
        String channelId = XorStringDecoder.decodeString("").intern();
        Notification.Builder builder;
        // Channels exist from Android 8 on; one is made the first time under a fixed id and reused
        // on later calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId,
                        this.context.getString(R.string.system_default_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(this.context, channelId);
        } else {
            builder = new Notification.Builder(this.context);
        }
        int icon = this.context.getApplicationInfo().icon;
        // An app with no icon falls back to the platform's default app icon, since a notification
        // needs a small icon.
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(this.item.getTitle())
                .setContentText(this.item.getContent())
                .setAutoCancel(true);
        if (bitmaps.get(0) != null) {
            builder.setLargeIcon(bitmaps.get(0));
        }
        if (bitmaps.size() > 1 && bitmaps.get(1) != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmaps.get(1)));
        }
        // The message id becomes the notification id through an int cast that keeps its low 32
        // bits, so for example id 4294967298 becomes 2; a later message with the same resulting id
        // replaces the shown one.
        manager.notify((int) this.msgId, builder.build());
        this.callback.onSuccess();
    }
}
