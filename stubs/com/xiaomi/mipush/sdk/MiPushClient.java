package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

import com.xiaomi.cache.CacheManager;
import com.xiaomi.cache.FileMessageCache;
import com.xiaomi.stats.config.StatsConfig;
import com.xiaomi.stats.sender.EventDispatcher;
import com.xiaomi.stats.sender.StatsManager;

/**
 * Stand-in for the Xiaomi push SDK's client (the tree holds only the SDK's stats and cache pieces). Registering sets
 * the SDK's client reports going, as the SDK does: the stats with the upload cache and the perf cache, and both
 * record switches on. Clearing cancels the app's notifications.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    /**
     * This stub takes no app id and sends no registration request, unlike the SDK's
     * registerPush(context, appId, appKey).
     */
    public static void registerPush(Context context, String appKey) {
        Context app = context.getApplicationContext();
        EventDispatcher.getInstance(app).appKey = appKey;
        StatsConfig config = new StatsConfig.Builder().setEncrypted(true).setUploadEnabled(true).setPerfEnabled(true).build(app);
        StatsManager.initialize(app, config, new FileMessageCache(app), new CacheManager(app));
    }

    public static void clearNotification(Context context) {
        context.getSystemService(NotificationManager.class).cancelAll();
    }
}
