/*
 * Two-step result callback; each step gets the request and its Bean.
 */
package com.huawei.updatesdk.base.bean.factory.model;

/** Told of a check task's result: in the background, then on the main thread. */
public interface UpdateListener {
    void onResult(UpdateRequest request, Bean bean);

    void onResultDelivered(UpdateRequest request, Bean bean);
}
