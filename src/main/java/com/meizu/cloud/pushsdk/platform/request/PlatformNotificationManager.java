/*
 * Keeps one manager per application context. The manager holds the executor and RequestBuilder
 * that every platform task it creates shares. Register and clear calls build a fresh task, fill it
 * through its setters and call execute. Alias calls instead queue a run on the executor that fills
 * and processes the single SubAliasTask while holding its lock.
 */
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
 * Each call keeps its own input until its task runs: register and clear make a task per call (a register's retries
 * stay with it); alias calls share one task, whose flags remember which requests went through, and set its fields
 * inside their own queued run.
 */
public class PlatformNotificationManager {
    /**
     * Replaced whenever getInstance is given a different application context, which drops the old
     * manager's SubAliasTask and its flags.
     */
    private static PlatformNotificationManager instance;

    private final Context context;
    private final ScheduledExecutorService executor;
    private final RequestBuilder requestBuilder;
    private final SubAliasTask subAliasTask;

    private PlatformNotificationManager(Context context) {
        this.context = context;
        // The cast throws ClassCastException when the manager is built if the factory's executor
        // is not a ScheduledExecutorService.
        executor = (ScheduledExecutorService) ExecutorFactory.getExecutor();
        requestBuilder = new RequestBuilder(context);
        // Created once and reused by every subAlias call, so its state lasts across calls for this
        // manager.
        subAliasTask = new SubAliasTask(context, requestBuilder, executor, true);
    }

    /** The manager of the context's application. */
    public static synchronized PlatformNotificationManager getInstance(Context context) {
        // Normalised to the application context so that callers passing different activities share
        // one manager.
        Context application = context.getApplicationContext();
        // Identity comparison: a different application object replaces the manager rather than
        // reusing it.
        if (instance == null || instance.context != application) {
            instance = new PlatformNotificationManager(application);
        }
        return instance;
    }

    public void register(String appId, String appKey, String packageName) {
        // A new task per call, so two registrations for different packages can't overwrite each
        // other's ids before they run.
        RegisterPlatform registerPlatform = new RegisterPlatform(context, requestBuilder, executor, true);
        registerPlatform.setAppId(appId);
        registerPlatform.setAppKey(appKey);
        registerPlatform.setTargetPackage(packageName);
        registerPlatform.execute();
    }

    /** Operation 0 subscribes the alias, 1 unsubscribes it, 2 asks for it. */
    public void subAlias(String appId, String appKey, String pushId, String alias, int operation, String packageName) {
        // Queued instead of run inline, so the caller never blocks on the request.
        executor.execute(() -> {
            // The lock keeps the setters and process together: without it, another run could
            // change the shared task's fields between setting them and processing.
            synchronized (subAliasTask) {
                subAliasTask.setAppId(appId);
                subAliasTask.setAppKey(appKey);
                subAliasTask.setPushId(pushId);
                subAliasTask.setAlias(alias);
                subAliasTask.setOperationType(operation);
                subAliasTask.setTargetPackage(packageName);
                subAliasTask.process();
            }
        });
    }

    public void clearAll(String packageName) {
        // Type 0 clears everything, so neither ids nor a tag is given.
        clear(packageName, 0, null, null);
    }

    public void clearByIds(String packageName, int[] notifyIds) {
        // Type 1 clears only the listed ids; the tag stays null.
        clear(packageName, 1, notifyIds, null);
    }

    public void clearByKey(String packageName, String notifyKey) {
        // Type 2 clears by key; the id array stays null.
        clear(packageName, 2, null, notifyKey);
    }

    private void clear(String packageName, int type, int[] notifyIds, String tag) {
        NotifyPlatform notifyPlatform = new NotifyPlatform(context, executor, true);
        notifyPlatform.setTargetPackage(packageName);
        notifyPlatform.setClearType(type);
        notifyPlatform.setNotifyIds(notifyIds);
        notifyPlatform.setTag(tag);
        notifyPlatform.execute();
    }
}
