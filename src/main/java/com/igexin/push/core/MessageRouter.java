/*
 * Routes push work to the app: it reconnects through the connection controller, broadcasts intents
 * within the app's own package, and checks whether a message or task belongs to this app.
 */
package com.igexin.push.core;

import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.control.ConnectionController;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

/** Routes push messages and the service's intents to the app. */
public final class MessageRouter {
    private static final MessageRouter INSTANCE = new MessageRouter();

    private MessageRouter() {
    }

    public static MessageRouter getInstance() {
        return INSTANCE;
    }

    public static boolean isRunning() {
        // Reports the shared PushConfig.running flag.
        return PushConfig.running;
    }

    public void reconnect() {
        ConnectionController.reset(true);
    }

    /** Hands an intent meant for the app to it. */
    public void handleIntent(Intent intent) {
        // Limits delivery to the app's own package before the broadcast goes out.
        intent.setPackage(PushConfig.context.getPackageName());
        PushConfig.context.sendBroadcast(intent);
    }

    /** Whether a message is for this app: its package, and a task id. */
    public boolean isValidTarget(String baseUrl, String packageName, String taskId) {
        // All three checks must pass. The base URL is only checked for being non-empty, and the
        // package must match exactly.
        return !TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(taskId)
                && PushConfig.context.getPackageName().equals(packageName);
    }

    /** Whether a message's JSON carries the task it is read into. */
    public boolean validateTask(JSONObject json, PushTaskBean task) {
        // A task without an id never matches; otherwise the id must equal the named string field
        // of the JSON.
        return task.getTaskId() != null && task.getTaskId().equals(json.optString(XorStringDecoder.decodeString("").intern()));
    }
}
