/*
 * Defines a push-intent handler as chains of default methods. Each step has several names that
 * call one another in turn, ending in a base method that does nothing or returns a neutral value.
 * A subclass may override any one name in a chain, and every earlier name still reaches it. A
 * handler that overrides nothing claims no intent and reports nothing.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.NotificationCallback;

/**
 * A handler of one kind of push intent. {@link #handleIntent} runs the steps of
 * {@link com.meizu.cloud.pushsdk.handler.base.BaseIntentHandler}; each step is a hook that the handlers
 * override under one of several names, so each name below hands on to the next one of the same step.
 */
public interface IntentHandler {

    boolean handleIntent(Intent intent);

    /** The handler's flag. */
    default int getFlag() {
        // getFlag falls through to getType, which returns 0 unless overridden.
        return getType();
    }

    default int getType() {
        return 0;
    }

    /** Whether the intent is this handler's. */
    default boolean matchesIntent(Intent intent) {
        // Match chain: matchesIntent calls matches, which calls shouldHandleIntent. That ends in
        // false, so a handler that overrides none of the three never claims an intent.
        return matches(intent);
    }

    default boolean matches(Intent intent) {
        return shouldHandleIntent(intent);
    }

    default boolean shouldHandleIntent(Intent intent) {
        return false;
    }

    /** Whether the parsed message may be handled. */
    default boolean verifyMessage(Object message, String payload) {
        // verifyMessage calls isMessageMatch, which returns true, so parsed messages pass unless a
        // handler overrides one of them.
        return isMessageMatch(message, payload);
    }

    default boolean isMessageMatch(Object message, String payload) {
        return true;
    }

    /** Runs before the display decision. */
    default void reportReceived(Object message) {
    }

    /** The display decision: 0 show, 1 expired, 2 in its time window, 3 window not open yet, 4 bright remind, 5 skipped. */
    default int getDisplayStatus(Object message) {
        // The default is 0, meaning show.
        return 0;
    }

    /** Status 3: the display window has not opened yet. */
    default void scheduleNotification(Object message) {
    }

    /** Status 4: shown when the screen is on again. */
    default void sendMessage(Object message) {
    }

    default boolean isUriPackageInstalledObject(Object message) {
        // Defaults to true.
        return true;
    }

    /** Hands the message on to the app or shows it. */
    default void handleMessage(Object message, NotificationCallback notificationCallback) {
        // handleMessage runs down through dispatchMessage, processMessage and handleStatus to
        // dispatchNotificationObject, which is empty. Override the deepest name the subclass
        // needs.
        dispatchMessage(message, notificationCallback);
    }

    default void dispatchMessage(Object message, NotificationCallback notificationCallback) {
        processMessage(message, notificationCallback);
    }

    default void processMessage(Object message, NotificationCallback notificationCallback) {
        handleStatus(message, notificationCallback);
    }

    default void handleStatus(Object message, NotificationCallback notificationCallback) {
        dispatchNotificationObject(message, notificationCallback);
    }

    default void dispatchNotificationObject(Object message, NotificationCallback notificationCallback) {
    }

    /** Runs after the message was handed on. */
    default void dispatchReport(Object message) {
        // dispatchReport runs through onMessageHandled and onHandleFinished to reportClick. report
        // also ends at reportClick, so both reporting paths meet in one empty method.
        onMessageHandled(message);
    }

    default void onMessageHandled(Object message) {
        onHandleFinished(message);
    }

    default void onHandleFinished(Object message) {
        reportClick(message);
    }

    default void report(Object message) {
        reportClick(message);
    }

    default void reportClick(Object message) {
    }
}
