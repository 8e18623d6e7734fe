/*
 * An otherwise empty host activity: it takes the dialog that UiManager left in pending and shows
 * it, and with nothing waiting it closes at once.
 */
package com.tencent.bugly.beta.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

/** Hosts the dialog that UiManager shows; the dialog finishes it when it goes. */
public class BetaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogFragment dialog = UiManager.pending;
        // Clearing pending gives the dialog to this one activity, so a later launch does not show
        // it again.
        UiManager.pending = null;
        if (dialog == null) {
            finish();
            return;
        }
        dialog.show(getFragmentManager(), XorStringDecoder._se_v1("").intern());
    }
}
