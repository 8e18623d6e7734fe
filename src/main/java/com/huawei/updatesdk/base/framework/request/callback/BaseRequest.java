package com.huawei.updatesdk.base.framework.request.callback;

/** A request of the update SDK. */
public interface BaseRequest {
}
