package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;

import com.meizu.cloud.pushsdk.common.concurrent.executor.ExecutorFactory;
import com.meizu.cloud.pushsdk.platform.push.NotifyPlatform;
import com.meizu.cloud.pushsdk.platform.push.RegisterPlatform;
import com.meizu.cloud.pushsdk.platform.push.SubAliasTask;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Runs the platform tasks for an app package: registering, its alias, and clearing its notifications. Each task
 * goes through the push service when the device has one, else to the push API (or, for clearing, locally).
 */
public class PlatformNotificationManager {
    private static PlatformNotificationManager instance;

    private final Context context;
    private final RegisterPlatform registerPlatform;
    private final SubAliasTask subAliasTask;
    private final NotifyPlatform notifyPlatform;

    private PlatformNotificationManager(Context context) {
        this.context = context;
        ScheduledExecutorService executor = (ScheduledExecutorService) ExecutorFactory.getExecutor();
        RequestBuilder requestBuilder = new RequestBuilder(context);
        registerPlatform = new RegisterPlatform(context, requestBuilder, executor, true);
        subAliasTask = new SubAliasTask(context, requestBuilder, executor, true);
        notifyPlatform = new NotifyPlatform(context, executor, true);
    }

    /** The manager of the context's application. */
    public static synchronized PlatformNotificationManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new PlatformNotificationManager(application);
        }
        return instance;
    }

    public void register(String appId, String appKey, String packageName) {
        registerPlatform.setAppId(appId);
        registerPlatform.setAppKey(appKey);
        registerPlatform.setTargetPackage(packageName);
        registerPlatform.execute();
    }

    /** Operation 0 subscribes the alias, 1 unsubscribes it, 2 asks for it. */
    public void subAlias(String appId, String appKey, String pushId, String alias, int operation, String packageName) {
        subAliasTask.setAppId(appId);
        subAliasTask.setAppKey(appKey);
        subAliasTask.setPushId(pushId);
        subAliasTask.setAlias(alias);
        subAliasTask.setOperationType(operation);
        subAliasTask.setTargetPackage(packageName);
        subAliasTask.execute();
    }

    public void clearAll(String packageName) {
        clear(packageName, 0, null, null);
    }

    public void clearByIds(String packageName, int[] notifyIds) {
        clear(packageName, 1, notifyIds, null);
    }

    public void clearByKey(String packageName, String notifyKey) {
        clear(packageName, 2, null, notifyKey);
    }

    private void clear(String packageName, int type, int[] notifyIds, String tag) {
        notifyPlatform.setTargetPackage(packageName);
        notifyPlatform.isSdkErrorCode(type);
        notifyPlatform.setNotifyIds(notifyIds);
        notifyPlatform.setTag(tag);
        notifyPlatform.execute();
    }
}
