/*
 * Immutable: the value is fixed at construction and may be null.
 */
package com.huawei.updatesdk.service.appmgr.bean;

/** What the store server says of an app: the service country it is to be served from. */
public class UpgradeInfo {
    private final String value;

    public UpgradeInfo(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
