/*
 * The upgrade dialog. Its one button is labelled after the shared task in
 * BetaNotifyManager.instance, and a tap sends the module's broadcast with the extra set to 1
 * rather than acting itself. The static instance is set while the dialog exists, so outside code
 * can call updateBtn as the status changes. onDismiss clears instance and closes the hosting
 * activity.
 */
package com.tencent.bugly.beta.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.pushsdk.R;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadTask;

/** The upgrade: what is new, and one button that starts, pauses or installs its download. */
public class UpgradeDialog extends DialogFragment {
    public static UpgradeDialog instance;
    public UpgradeInfo info;
    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set here rather than in a constructor, so instance is non-null only while a dialog has
        // been built and not yet dismissed.
        instance = this;
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(info.title)
                .setMessage(info.newFeature)
                .setPositiveButton(label(BetaNotifyManager.instance.task), null)
                .create();
        // getButton returns nothing usable until the dialog is shown, so the button's listener can
        // only be replaced from here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                // The button sends what a tap on the notification's download action sends, and the dialog stays.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> getActivity().sendBroadcast(
                        new Intent(BetaNotifyManager.instance.intentFilter).setPackage(getActivity().getPackageName())
                                .putExtra(XorStringDecoder._se_v1("").intern(), 1)));
            }
        });
        return dialog;
    }

    /** Labels the button after the download's status. */
    public void updateBtn(final DownloadTask task) {
        // Status changes may come from the download thread, so the new label is posted to the UI
        // thread.
        getActivity().runOnUiThread(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(label(task)));
    }

    /**
     * Status 1 gives install and 2 gives pause; new, stopped and failed (0, 3 and 4) all give
     * download.
     */
    private static int label(DownloadTask task) {
        switch (task.getStatus()) {
            case 1:
                return R.string.beta_install;
            case 2:
                return R.string.beta_pause;
            default:
                return R.string.beta_download;
        }
    }

    @Override
    public void onDismiss(DialogInterface dismissed) {
        super.onDismiss(dismissed);
        // Clearing instance stops later status updates from reaching a dialog that is gone.
        instance = null;
        getActivity().finish();
    }
}
