/*
 * Forwards three kinds of broadcast to the Handler given at construction. For each recognised
 * action, the intent's extras Bundle becomes the object of a new Message, and the message's what
 * code (101, 102 or 103) tells the handler which action arrived. A null intent, an unmatched
 * action or missing extras cause the broadcast to be dropped silently, with nothing sent.
 */
package com.huawei.hms.availableupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.ui.SafeIntent;

public class BroadcastMessageReceiver extends BroadcastReceiver {
    public BroadcastMessageReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        // Action and extras are read from the SafeIntent wrapper, not from the raw intent.
        Intent newIntent = new SafeIntent(intent);
        String action = newIntent.getAction();

        if (XorStringDecoder._se_v1("").intern().equals(action)) {
            Bundle bundle = newIntent.getExtras();
            if (null == bundle) {
                return;
            }

            // Each matched branch posts a fresh Message, so the handling runs later on the
            // Handler's thread and onReceive returns at once.
            Message msg = new Message();
            msg.what = 101;
            msg.obj = bundle;
            handler.sendMessage(msg);

        } else if (XorStringDecoder._se_v1("").intern().equals(action)) {
            Bundle bundle = newIntent.getExtras();
            if (null == bundle) {
                return;
            }

            Message msg = new Message();
            msg.what = 102;
            msg.obj = bundle;
            handler.sendMessage(msg);

        } else if (XorStringDecoder._se_v1("").intern().equals(action)) {
            Bundle bundle = newIntent.getExtras();

            if (null == bundle) {
                return;
            }

            Message msg = new Message();
            msg.what = 103;
            msg.obj = bundle;
            handler.sendMessage(msg);
        }
    }

    /**
     * Receives every forwarded message; it is assigned only in the constructor and must be
     * non-null when a matching broadcast arrives.
     */
    public Handler handler;
}
