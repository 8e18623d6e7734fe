package com.huawei.updatesdk.service.appmgr.bean;

/** The answer to an upgrade query. */
public class AppUpgradeBean extends UpgradeResponse {
}
