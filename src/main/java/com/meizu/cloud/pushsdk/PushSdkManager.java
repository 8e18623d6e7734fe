/*
 * Keeps one SDK manager per application context and routes push intents. Building a manager
 * initializes the logger and creates the notification handler and the intent queue. dispatch
 * builds a fresh chain of fourteen handlers for every intent and stops at the first one that
 * accepts it, so the chain's order decides which handler wins.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.IntentHandler;
import com.meizu.cloud.pushsdk.handler.base.ClickMessageHandler;
import com.meizu.cloud.pushsdk.handler.base.IntentMessageHandler;
import com.meizu.cloud.pushsdk.handler.base.PushSwitchHandler;
import com.meizu.cloud.pushsdk.handler.base.RegistrationHandler;
import com.meizu.cloud.pushsdk.handler.base.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.message.receiver.CancelNotificationHandler;
import com.meizu.cloud.pushsdk.handler.message.receiver.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.notification.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.queue.IntentQueue;
import com.meizu.cloud.pushsdk.handler.status.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.StringExtraHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterHandler;
import com.meizu.cloud.pushsdk.logging.PushLogger;

/**
 * The SDK in the app: it starts the log, keeps the notification handler and the queue of intents that wait for the
 * screen, and offers each push intent to the handlers in turn.
 */
public class PushSdkManager {
    /**
     * A single cached manager, replaced whenever a different application context asks for one.
     */
    private static PushSdkManager instance;

    private final Context context;
    private final NotificationHandler notificationHandler;
    private final IntentQueue intentQueue;

    private PushSdkManager(Context context) {
        this.context = context;
        // Each newly built manager initializes the logger again.
        PushLogger.getInstance().initialize(context);
        notificationHandler = new NotificationHandler(context);
        intentQueue = new IntentQueue(context);
    }

    /** The manager of the context's application. */
    public static synchronized PushSdkManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Contexts are compared by identity. A different application context object replaces the
        // manager, and with it the notification handler and the intent queue.
        if (instance == null || instance.context != application) {
            instance = new PushSdkManager(application);
        }
        return instance;
    }

    public NotificationHandler getNotificationHandler() {
        return notificationHandler;
    }

    public IntentQueue getIntentQueue() {
        return intentQueue;
    }

    /**
     * Offers the intent to each handler in turn; the first that handles it ends the round. The message the SDK
     * sends the app once it has shown a notification is offered first: with the hidden names it also looks like
     * a pushed notification message, which would be shown again.
     */
    public boolean dispatch(Intent intent, HandlerCallback callback) {
        // The handlers are created anew on every call and share the given callback. Two different
        // ClickMessageHandler classes are in the chain; the fully qualified one comes from the
        // message.receiver package.
        IntentHandler[] handlers = {
            new NotificationMessageHandler(context, callback),
            new IntentMessageHandler(context, callback),
            new ClickMessageHandler(context, callback),
            new RegistrationHandler(context, callback),
            new PushSwitchHandler(context, callback),
            new ThroughMessageHandler(context, callback),
            new com.meizu.cloud.pushsdk.handler.message.receiver.ClickMessageHandler(context, callback),
            new SwitchStatusHandler(context, callback),
            new RegisterStatusHandler(context, callback),
            new SubTagsHandler(context, callback),
            new UnRegisterHandler(context, callback),
            new SubAliasHandler(context, callback),
            new StringExtraHandler(context, callback),
            new CancelNotificationHandler(context, callback),
        };
        // For example, an intent that NotificationMessageHandler accepts never reaches
        // IntentMessageHandler or any handler after it.
        for (IntentHandler handler : handlers) {
            if (handler.handleIntent(intent)) {
                return true;
            }
        }
        // No handler claimed the intent.
        return false;
    }
}
