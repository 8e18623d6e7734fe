/*
 * Records each callback the SDK's handlers make on an app's receiver as one line of text, a label
 * and its value joined by a space. Tests can then check the whole sequence and its order against a
 * single list.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import java.util.ArrayList;
import java.util.List;

/** The app's push receiver as an app extends it, keeping what the handlers hand on. */
class RecordingPushReceiver extends PushIntentReceiver {
    /**
     * Never cleared. Each test makes its own receiver, so lines never carry over from one test to
     * the next.
     */
    final List<String> calls = new ArrayList<>();

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        calls.add("clicked " + message.getSelfDefineContentString());
    }

    @Override
    public void onPushSwitchChanged(Context context, boolean on) {
        calls.add("switch " + on);
    }

    @Override
    public void onRegistrationId(Context context, String registrationId) {
        calls.add("registration " + registrationId);
    }

    @Override
    public void onIntentOpened(Context context, Intent intent) {
        calls.add("opened " + intent.getAction());
    }

    @Override
    public void onStringReceived(Context context, String value) {
        calls.add("string " + value);
    }
}
