/*
 * Callback interface with one method, which takes each GrsResponse.
 */
package com.huawei.hms.framework.network.grs.query;

/**
 * Told of each answer a GRS request gets.
 */
public interface RequestCallback {
    void onResponse(GrsResponse response);
}
