/*
 * Builds the confirmation dialog of an update from a message set beforehand.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;

// Asks before handing the update over: OK goes on, Cancel or Back gives up.
public class UpdateTipDialog extends NotifyingUpdateDialog {
    public String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog createDialog() {
        // setMessage must run before the dialog is created, because the text is read here. OK
        // calls notifyDetached, while the Cancel button and dismissal by Back both call
        // notifyChanged.
        return new AlertDialog.Builder(getActivity(), getDialogTheme())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> notifyDetached())
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> notifyChanged())
            .setOnCancelListener(dialog -> notifyChanged())
            .create();
    }
}
