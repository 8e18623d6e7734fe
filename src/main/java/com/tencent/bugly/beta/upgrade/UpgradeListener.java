/*
 * A callback the app implements to receive each upgrade check's result code and the upgrade found,
 * if any.
 */
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

/** Told the outcome of each upgrade check: 0 when the strategy was fetched, with the upgrade, if any. */
public interface UpgradeListener {
    void onUpgrade(int ret, UpgradeInfo upgradeInfo, boolean isManual, boolean isSilence);
}
