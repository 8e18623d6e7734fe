/*
 * Callbacks an update check reports to: a failure or no update, each with its response code, or
 * the upgrade info that was found.
 */
package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.UpgradeInfo;

/** The app's listener for an update check. */
public interface CheckUpdateListener {
    void onCheckFailed(int responseCode);

    void onNoUpdate(int responseCode);

    void onUpdateFound(UpgradeInfo info);
}
