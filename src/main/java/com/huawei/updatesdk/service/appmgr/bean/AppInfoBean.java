package com.huawei.updatesdk.service.appmgr.bean;

/** The answer to an app-info query. */
public class AppInfoBean extends UpgradeResponse {
}
