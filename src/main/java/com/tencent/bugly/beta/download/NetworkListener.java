/*
 * Reacts to network changes for one download. On the consent network without consent, a running
 * download is stopped and the consent dialog is shown in a new task. On any other connected
 * network, a stopped or failed download is started again.
 */
package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;

/**
 * Watches one download across network changes: on the network type that needs the user's consent it stops the
 * download and asks; on another network it takes up a download that was stopped or failed.
 */
public class NetworkListener {
    private final int consentNetwork;
    private final DownloadTask task;
    private final boolean consented;
    private final NetNotifyDialog dialog;

    public NetworkListener(int consentNetwork, DownloadTask task, boolean consented, NetNotifyDialog dialog) {
        this.consentNetwork = consentNetwork;
        this.task = task;
        this.consented = consented;
        this.dialog = dialog;
    }

    public void onNetworkChanged(int oldNet, int newNet) {
        // An unchanged network, or no network (0), leaves the task untouched.
        if (newNet == oldNet || newNet == 0) {
            return;
        }
        if (newNet == consentNetwork && !consented) {
            // Only a live download is stopped and asked about, so a task that is new, done or
            // already stopped shows no dialog.
            if (task.getStatus() == 2) {
                task.stop();
                UiManager.show(dialog, true, true, 0L);
            }
        } else if (task.getStatus() == 3 || task.getStatus() == 4) {
            task.download();
        }
    }
}
