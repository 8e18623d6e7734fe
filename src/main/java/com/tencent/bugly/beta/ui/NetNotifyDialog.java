/*
 * The consent dialog that NetworkListener shows after stopping a download on the metered network.
 * Its one button restarts that download from the beginning.
 */
package com.tencent.bugly.beta.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.pushsdk.R;
import com.tencent.bugly.beta.download.DownloadTask;

/** Asks whether a stopped download may go on over mobile data. */
public class NetNotifyDialog extends DialogFragment {
    /**
     * Must be set before the dialog is shown, because the positive button calls download on it.
     */
    public DownloadTask task;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.beta_mobile_data)
                .setPositiveButton(R.string.beta_continue, (shown, which) -> task.download())
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dismissed) {
        super.onDismiss(dismissed);
        // Closes the BetaActivity that hosts this dialog, however the dialog goes.
        getActivity().finish();
    }
}
