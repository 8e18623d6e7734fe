/*
 * Parses the store server's reply to an update query: fromJson pulls one nested JSON object and,
 * when it is present, builds an UpgradeInfo from one string field inside it. Callers then check
 * isSuccess and read getUpgradeInfo.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.base.bean.factory.model.Bean;

import org.json.JSONObject;

/** The store server's answer about an app: its upgrade info, when the server has one. */
public class UpgradeResponse extends Bean {
    private UpgradeInfo upgradeInfo;

    @Override
    public void fromJson(JSONObject json) {
        JSONObject info = json.optJSONObject(XorStringDecoder._se_v1("").intern());
        // When the reply has no such object, upgradeInfo stays null, so getUpgradeInfo returns
        // null.
        if (info != null) {
            upgradeInfo = new UpgradeInfo(info.optString(XorStringDecoder._se_v1("").intern()));
        }
    }

    public boolean isSuccess() {
        return isResponseSuccess();
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }
}
