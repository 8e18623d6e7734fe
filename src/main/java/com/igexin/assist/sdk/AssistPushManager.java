/*
 * Eager singleton for assist-push settings. turnOffPush clears the global PushConfig.useAssistPush
 * flag, and setSilentTime keeps the silent window in public fields for others to read. Neither
 * method uses its Context argument.
 */
package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.push.core.PushConfig;

/** The vendor push channel that assists the SDK's own connection. */
public final class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();
    public int silentBeginHour;
    public int silentHours;

    private AssistPushManager() {
    }

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    public void turnOffPush(Context context) {
        PushConfig.useAssistPush = false;
    }

    public void setSilentTime(Context context, int beginHour, int hours) {
        // The values are stored as given, with no range check on the start hour or the length.
        this.silentBeginHour = beginHour;
        this.silentHours = hours;
    }
}
