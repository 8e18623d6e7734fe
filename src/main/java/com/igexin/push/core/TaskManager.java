/*
 * Controls the connection for the app's requests and reports back by broadcasts. Every report is
 * built on one fixed intent action, addressed to a package and carrying string extras.
 */
package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.control.ConnectionController;
import com.igexin.socket.connection.ConnectionManager;

/** Runs the connection for the app's requests and tells the app what became of them. */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void restart() {
        // Uses the same controller reset as ConnectionManager.connect.
        ConnectionController.reset(true);
    }

    public void resume() {
        ConnectionManager.getInstance().postResume();
    }

    public void stop() {
        ConnectionManager.getInstance().stopAll();
    }

    /**
     * cancelTask, cancelTaskDelayed and cancelFeedbackTask all send the same broadcast at once:
     * the reason, addressed to the given package.
     */
    public void cancelTask(String packageName, String reason) {
        notifyApp(packageName, reason);
    }

    public void cancelTaskDelayed(String packageName, String reason) {
        notifyApp(packageName, reason);
    }

    public void cancelFeedbackTask(String packageName, String reason) {
        notifyApp(packageName, reason);
    }

    /**
     * Addressed to the given package, which can be another app, rather than to this one.
     */
    public void dispatch(String taskId, String appId, String packageName, String sessionKey) {
        Intent intent = createBroadcastIntent();
        intent.setPackage(packageName);
        intent.putExtra(XorStringDecoder.decodeString("").intern(), taskId);
        intent.putExtra(XorStringDecoder.decodeString("").intern(), appId);
        intent.putExtra(XorStringDecoder.decodeString("").intern(), sessionKey);
        PushConfig.context.sendBroadcast(intent);
    }

    /** Tells the app that a push message's task was handed on to the given app. */
    public void reportTask(String taskId, String messageId, String appId, String payload) {
        // Addressed to this app's own package.
        Intent intent = createBroadcastIntent();
        intent.setPackage(PushConfig.context.getPackageName());
        intent.putExtra(XorStringDecoder.decodeString("").intern(), taskId);
        intent.putExtra(XorStringDecoder.decodeString("").intern(), messageId);
        intent.putExtra(XorStringDecoder.decodeString("").intern(), appId);
        intent.putExtra(XorStringDecoder.decodeString("").intern(), payload);
        PushConfig.context.sendBroadcast(intent);
    }

    /** Tells the app the result of its alias bind request. */
    public void bind(String sequence, String result) {
        postResult(XorStringDecoder.decodeString("").intern(), sequence, result);
    }

    /** Tells the app the result of its alias unbind request. */
    public void unbind(String sequence, String result) {
        postResult(XorStringDecoder.decodeString("").intern(), sequence, result);
    }

    /** Hands a message to the app, in its own package. */
    public void postMessage(Bundle message) {
        // Every entry of the bundle becomes an intent extra.
        Intent intent = createBroadcastIntent();
        intent.setPackage(PushConfig.context.getPackageName());
        intent.putExtras(message);
        PushConfig.context.sendBroadcast(intent);
    }

    /**
     * Packs the action name, the request sequence and the result into one bundle for postMessage.
     */
    private void postResult(String action, String sequence, String result) {
        Bundle message = new Bundle();
        message.putString(XorStringDecoder.decodeString("").intern(), action);
        message.putString(XorStringDecoder.decodeString("").intern(), sequence);
        message.putString(XorStringDecoder.decodeString("").intern(), result);
        postMessage(message);
    }

    /**
     * All of this class's broadcasts share this one action.
     */
    public static Intent createBroadcastIntent() {
        return new Intent(XorStringDecoder.decodeString("").intern());
    }

    private static void notifyApp(String packageName, String reason) {
        Intent intent = createBroadcastIntent();
        intent.setPackage(packageName);
        intent.putExtra(XorStringDecoder.decodeString("").intern(), reason);
        PushConfig.context.sendBroadcast(intent);
    }
}
