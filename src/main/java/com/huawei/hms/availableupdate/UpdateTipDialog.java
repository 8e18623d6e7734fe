package com.huawei.hms.availableupdate;

import android.app.AlertDialog;

// Asks before handing the update over: OK goes on, Cancel or Back gives up.
public class UpdateTipDialog extends q {
    public String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog g() {
        return new AlertDialog.Builder(e(), f())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> d())
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> a())
            .setOnCancelListener(dialog -> a())
            .create();
    }
}
