/*
 * Reacts to two kinds of broadcasts for the upgrade download: network changes and taps on the
 * upgrade notification. onReceive hands each broadcast to the BuglyWorker executor, so the
 * handling runs off the caller thread and any exception is caught and logged there. Network
 * changes refresh the shared static netStatus and report old and new types to every
 * NetworkListener in netListeners. Notification taps read an int extra that either installs,
 * starts, resumes or pauses the notification's DownloadTask, or shows the upgrade UI. Starting a
 * download first registers the task through addTask.
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.tencent.bugly.beta.global.BetaState;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.BuglyWorker;
import com.tencent.bugly.proguard.BuglyLog;
import com.tencent.bugly.proguard.FileDigest;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 点击通知，下载apk广播事件
 * 网络切换事件
 */
public class BetaReceiver extends BroadcastReceiver {

    /**
     * Keyed by download URL, so registering a task again replaces its earlier listener; removing
     * an entry stops that task from getting network changes.
     */
    public static ConcurrentHashMap<String, NetworkListener> netListeners = new ConcurrentHashMap<String, NetworkListener>(3);

    /**
     * Last network type seen; refreshed by addTask and by each connectivity broadcast.
     */
    public static int netStatus = 0;

    public static String CONNECTIVITY_CHANGE = XorStringDecoder._se_v1("").intern();

    /**
     * Takes the current network type as the baseline for later change events, then registers a
     * listener whose NetNotifyDialog points at the same task.
     */
    public static synchronized void addTask(DownloadTask task) {

        netStatus = com.tencent.bugly.beta.global.BetaUtils.getNetworkType(BetaState.instance.context);
        NetNotifyDialog netdialog = new NetNotifyDialog();
        netdialog.task = task;
        netListeners.put(task.getDownloadUrl(), new NetworkListener(2, task, false, netdialog));

    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {

        // The synchronized lock only covers submitting the Runnable; the body runs later on the
        // worker thread, and a null action or other failure inside it ends in the catch below.
        BuglyWorker.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (intent.getAction().equals(CONNECTIVITY_CHANGE)) {
                        // The old value is kept before the refresh so each listener is told both
                        // sides of the change.
                        int oldNetStatus = netStatus;
                        netStatus = com.tencent.bugly.beta.global.BetaUtils.getNetworkType(context);

                        for (NetworkListener listener : netListeners.values()) {
                            listener.onNetworkChanged(oldNetStatus, netStatus);
                        }

                    } else if (intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {
                        // 通知栏消息

                        String action = XorStringDecoder._se_v1("").intern();

                        // A missing extra yields -1 and reaches the default branch, which only
                        // logs.
                        switch (intent.getIntExtra(action, -1)) {
                            case 1:
                                // 开始下载

                                DownloadTask task = BetaNotifyManager.instance.task;
                                if (task == null) {
                                    break;
                                }

                                // Statuses 0, 3, 4 and 5 share one path; any other status changes
                                // nothing here but still reaches the dialog refresh below.
                                switch (task.getStatus()) {
                                    case 1:
                                        // 你已经下载完成，立即安装
                                        com.tencent.bugly.beta.global.BetaUtils.installApk(BetaState.instance.context, task.getSaveFile(), task.getMD5());
                                        break;
                                    case 0:
                                    case 3:
                                    case 4:
                                    case 5:

                                        File saveFile = task.getSaveFile();
                                        if (saveFile != null && saveFile.exists()) {
                                            String fileName = saveFile.getName();
                                            // 已经存在相同包文件，立即安装，否则重新下载
                                            if (fileName.endsWith(XorStringDecoder._se_v1("").intern())) {
                                                // The expected value is upper-cased before
                                                // comparing, so it must match the computed hex
                                                // digest in that case; an empty expected value
                                                // always forces a new download.
                                                String md5 = FileDigest.getHexDigest(saveFile, XorStringDecoder._se_v1("").intern());
                                                if (TextUtils.isEmpty(task.getMD5())
                                                    || !TextUtils.equals(task.getMD5().toUpperCase(), md5)) {
                                                    addTask(task);

                                                    task.download();

                                                } else {
                                                    // 安装
                                                    com.tencent.bugly.beta.global.BetaUtils.installApk(BetaState.instance.context, task.getSaveFile(),
                                                        task.getMD5());
                                                }
                                                // Leaves the switch after either choice, so only a
                                                // missing file or a name without the expected suffix
                                                // reaches the plain download below.
                                                break;

                                            }
                                        }

                                        // Registering before download gives the task a listener
                                        // and a fresh netStatus baseline before the transfer
                                        // starts.
                                        addTask(task);

                                        task.download();
                                        break;
                                    case 2:
                                        // 正在下载

                                        netListeners.remove(task.getDownloadUrl());

                                        // 暂停下载
                                        task.stop();

                                        break;
                                }

                                // The built-in dialog's button is refreshed only when no custom
                                // upgrade listener is set and the dialog exists; task is non-null
                                // here because the null case broke out earlier.
                                if (com.tencent.bugly.beta.upgrade.UpgradeUi.Custom.listener == null && UpgradeDialog.instance != null) {
                                    UpgradeDialog.instance.updateBtn(task);
                                }
                                break;
                            case 2:
                                // 显示升级界面

                                UiManager.show(BetaNotifyManager.instance.fragment, true, true, 0l);

                                break;
                            default:
                                Log.v("", XorStringDecoder._se_v1("").intern());
                                break;
                        }
                    }
                } catch (Exception e) {
                    // The stack trace is printed only when BuglyLog reports it did not log the
                    // exception.
                    if (!BuglyLog.logThrowable(e)) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

}
