/*
 * Gives the string resource id of an update tip created with no argument, found by name through
 * ResourceLoaderUtil.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H0340455e;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class ServiceErrorTitleId extends BaseUpdateTip {
    public ServiceErrorTitleId() {
        super(null);
    }

    @Override
    public int getStringResId() {
        return ResourceLoaderUtil.getStringId(H0340455e._se_v1("").intern());
    }
}
