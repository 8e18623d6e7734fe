/*
 * Starts an update check task and routes its result to one process-wide CheckUpdateListener.
 * checkUpdate queues a TaskManager task with an AppInfo and an UpdateCheckCallback. When the task
 * completes, the callback reads whichever listener is set at that moment and calls exactly one of
 * onCheckFailed, onNoUpdate or onUpdateFound.
 */
package com.huawei.updatesdk.download;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.base.framework.request.callback.BaseRequest;
import com.huawei.updatesdk.base.framework.request.callback.BaseResponse;
import com.huawei.updatesdk.base.framework.request.callback.RequestCallback;
import com.huawei.updatesdk.info.AppInfo;
import com.huawei.updatesdk.resolver.ResolverFactory;
import com.huawei.updatesdk.task.TaskManager;
import com.huawei.updatesdk.service.appmgr.bean.UpgradeInfo;
import com.huawei.updatesdk.service.appmgr.bean.UpgradeResponse;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateListener;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;

public class UpdateManager {
    /**
     * Static, so a listener set after checkUpdate but before completion is the one notified; if it
     * is null, results are dropped.
     */
    private static CheckUpdateListener updateInfo;


    public static CheckUpdateListener getUpdateInfo() {
        return updateInfo;
    }

    public static void setUpdateInfo(CheckUpdateListener listener) {
        updateInfo = listener;
    }

    /**
     * One flag drives both choices: true passes the region code to AppInfo and makes the callback
     * skip saving the result, while false passes null and saves it.
     */
    public static void checkUpdate(boolean checkApptUpgradeInfo) {
        TaskManager.newTask(new AppInfo(checkApptUpgradeInfo ? UpdateConfig.getInstance().getRegionCode() : null),
                new UpdateCheckCallback(checkApptUpgradeInfo));
    }

    public static class UpdateCheckCallback implements RequestCallback {
        private boolean silent;

        public UpdateCheckCallback(boolean silent) {
            this.silent = silent;
        }

        @Override
        public void onComplete(BaseRequest request, BaseResponse response) {
            CheckUpdateListener listener = UpdateManager.getUpdateInfo();
            if (listener == null) {
                return;
            }
            if (response instanceof UpgradeResponse) {
                UpgradeResponse upgradeResponse = (UpgradeResponse) response;
                if (!upgradeResponse.isSuccess()) {
                    listener.onCheckFailed(response.getResponseCode());
                    return;
                }
                UpgradeInfo info = upgradeResponse.getUpgradeInfo();
                if (info == null) {
                    listener.onNoUpdate(response.getResponseCode());
                    return;
                } else {
                    // Only non-silent checks persist the answer's value through the resolver, and
                    // they do so before the listener hears of it.
                    if (!this.silent) {
                        ResolverFactory.forKey(XorStringDecoder._se_v1("").intern()).save(info.getValue());
                    }
                    listener.onUpdateFound(info);
                    return;
                }
            }
            // A response of any other type is treated as no update and reported with its own code.
            listener.onNoUpdate(response.getResponseCode());
        }

        @Override
        public void onResponse(BaseRequest request, BaseResponse response) {
        }
    }
}
