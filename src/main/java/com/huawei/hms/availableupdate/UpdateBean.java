/*
 * Serializable, so the whole bean can be stored or passed as one value, including the list of ways
 * to try.
 */
package com.huawei.hms.availableupdate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// What the update bridge is started with: the package to bring up to a version, its update file (for the download
// way), and the ways to try, in order: the store first, then the download.
public class UpdateBean implements Serializable {
    public String targetPackage;

    public String downloadUrl;

    public int downloadSize;

    public String downloadHash;

    public int targetVersionCode;

    public String tipMessage;

    public boolean needConfirm;

    /**
     * Each bean gets its own mutable copy of the two default ways, so removing a way from one bean
     * leaves every other bean's list unchanged.
     */
    public ArrayList<Class<? extends BridgeActivityBase>> updateWays =
        new ArrayList<>(List.of(UpdateFlowPage.class, DownloadFlowPage.class));

    public boolean isNeedConfirm() {
        return needConfirm;
    }
}
