/*
 * Declares the broadcast receiver the SDK requires; its onReceive ignores every broadcast and does
 * nothing.
 */
package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The SDK's receiver the manifest must declare. */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
