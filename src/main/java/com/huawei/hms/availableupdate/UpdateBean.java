package com.huawei.hms.availableupdate;

import java.io.Serializable;
import java.util.ArrayList;

// What the update bridge is started with: the package to bring up to a version, and the ways to try, in order.
public class UpdateBean implements Serializable {
    public String targetPackage;

    public int targetVersionCode;

    public String tipMessage;

    public boolean needConfirm;

    public ArrayList<Class<? extends BridgeActivityBase>> updateWays = new ArrayList<>();

    public boolean isNeedConfirm() {
        return needConfirm;
    }
}
