/*
 * Makes sure the SDK manager exists for the app after the push service has been started.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

/** Called once intents went to the push service: the SDK's side (its queue's receiver, its log) must be up for the answers. */
public class PushServiceHelper {

    public static void onPushServiceStarted(Context context) {
        // The returned manager is discarded; the call is made only to build it or refresh it.
        PushSdkManager.getInstance(context);
    }
}
