/*
 * Abstract; each subclass supplies its own values, and getType returns an int code that is not
 * defined here.
 */
package com.huawei.updatesdk.device;

import java.util.List;

/** The device's store app: its package name, kind, sign, product and the signing-certificate hashes it may have. */
public abstract class DeviceInfoBase {
    public abstract String getName();

    public abstract int getType();

    public abstract String getSign();

    public abstract String getProduct();

    public abstract List<String> getKeys();
}
