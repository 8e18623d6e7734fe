/*
 * Shows a non-cancelable dialog with a progress bar and a percentage label. setProgress only
 * stores a value in the progress field. createDialog inflates the layout, binds both views and
 * then pushes the stored value through updateProgress, so the dialog opens at that value. Later
 * calls to updateProgress refresh the views directly.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.text.NumberFormat;

public class DownloadProgressDialog extends BaseUpdateDialog {
    public TextView messageView;
    public ProgressBar progressBar;

    /**
     * Percent in the range 0 to 100. It is read only when the dialog is built, so changing it
     * through setProgress does not refresh views that are already shown.
     */
    public int progress = 0;

    public static class BackKeyListener implements DialogInterface.OnKeyListener {
        // Consumes the first back key press so the dialog stays open
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyevent) {
            // A repeat count of 0 marks the initial press of a key. Returning true marks that
            // press as handled, and with setCancelable(false) back does not close the dialog.
            // Repeated events from a held key return false.
            if (keyCode == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    }

    public DialogInterface.OnKeyListener keyListener = new BackKeyListener();

    public void setProgress(int percent) {
        progress = percent;
    }

    public void updateProgress(int progress) {
        Activity activity = getActivity();
        // Skips the update once the host activity is gone, so no views of a closing window are
        // touched.
        if (activity == null || activity.isFinishing()) {
            HMSLog.w("", XorStringDecoder.decodeString("").intern());
            return;
        }
        // Both views stay null until createDialog binds them, so earlier calls do nothing.
        if (messageView == null || progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        // Example: a progress of 45 becomes 0.45, which the locale's percent format renders as
        // 45%.
        String msg = NumberFormat.getPercentInstance().format(1.0f * progress / 100);
        messageView.setText(msg);
    }

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogTheme());
        View view = View.inflate(getActivity(), ResourceLoaderUtil.getLayoutId(XorStringDecoder.decodeString("").intern()), null);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setOnKeyListener(keyListener);
        progressBar = (ProgressBar) view.findViewById(ResourceLoaderUtil.getIdId(XorStringDecoder.decodeString("").intern()));
        messageView = (TextView) view.findViewById(ResourceLoaderUtil.getIdId(XorStringDecoder.decodeString("").intern()));

        // Must run after both findViewById calls, or the null check above returns before the
        // stored progress is shown.
        updateProgress(progress);
        return builder.create();
    }
}
