/*
 * Provides a set of three string resource ids for a StringIdProvider. Each id is found by resource
 * name through ResourceLoaderUtil on each call.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class StringIdSetTwo extends StringIdProvider {

    public StringIdSetTwo() {
        // Passes null to the parent constructor; there is no further setup.
        super(null);
    }

    @Override
    public int getFirstStringId() {
        return ResourceLoaderUtil.getStringId(XorStringDecoder.decodeString("").intern());
    }

    @Override
    public int getSecondStringId() {
        return ResourceLoaderUtil.getStringId(XorStringDecoder.decodeString("").intern());
    }

    @Override
    public int getThirdStringId() {
        return ResourceLoaderUtil.getStringId(XorStringDecoder.decodeString("").intern());
    }

}
