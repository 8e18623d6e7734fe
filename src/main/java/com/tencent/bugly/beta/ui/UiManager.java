/*
 * Shows a dialog fragment by posting a delayed launch of BetaActivity from the shared context. The
 * fragment is passed through the static pending field, which the activity reads and clears.
 */
package com.tencent.bugly.beta.ui;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.global.BetaState;

/** Shows the upgrade module's dialogs, each in a BetaActivity of its own. */
public final class UiManager {
    /**
     * Holds one dialog at a time: a second show before the activity reads the field replaces the
     * first.
     */
    static DialogFragment pending;

    public static void show(final DialogFragment dialog, boolean cancelable, final boolean newTask, long delayMillis) {
        dialog.setCancelable(cancelable);
        // Posting to the main looper means the launch runs on the main thread, whichever thread
        // calls show.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = BetaState.instance.context;
                pending = dialog;
                Intent host = new Intent(context, BetaActivity.class);
                if (newTask) {
                    // Needed when BetaState's context is not an activity.
                    host.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(host);
            }
        }, delayMillis);
    }
}
