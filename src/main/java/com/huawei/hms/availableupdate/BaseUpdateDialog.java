/*
 * Base for the dialog pages that update ways show over the bridge activity. show stores the
 * bridge, checks that its activity is usable, builds the dialog through the subclass's
 * createDialog and shows it. dismiss undoes only the dialog part and leaves bridge set.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;

import apkmanager.stringen.v1.XorStringDecoder;

// A page of the update bridge: a dialog shown over the bridge activity.
public abstract class BaseUpdateDialog {
    /**
     * Set by show before anything else, since getActivity reads through it.
     */
    public BridgeActivityBase bridge;

    public AlertDialog dialog;

    public Activity getActivity() {
        // Null before the first show, or once the bridge's activity has been cleared on destroy.
        return bridge == null ? null : bridge.getActivity();
    }

    // 0 takes the activity's own dialog theme
    public int getDialogTheme() {
        return 0;
    }

    public abstract AlertDialog createDialog();

    public void show(BridgeActivityBase bridge) {
        this.bridge = bridge;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            // A finished or absent activity is rejected before any dialog is built; bridge stays
            // set even then.
            throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
        }
        dialog = createDialog();
        // Touches outside the dialog never close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        // A second call does nothing, because the reference is cleared after the first dismiss.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
