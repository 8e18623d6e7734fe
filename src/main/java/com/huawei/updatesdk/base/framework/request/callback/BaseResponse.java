/*
 * Single-method interface that gives the response's HTTP status code.
 */
package com.huawei.updatesdk.base.framework.request.callback;

/** A response of the update SDK: the HTTP status it came with. */
public interface BaseResponse {
    int getResponseCode();
}
