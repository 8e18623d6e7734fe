/*
 * Implementations get one call per request: onNoResponse when the answer is null, onResponse
 * otherwise.
 */
package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.c.EngineResponse;

/**
 * The callback of an asynchronous GRS request: {@link #onNoResponse()} when no answer came,
 * {@link #onResponse(EngineResponse)} with the answer.
 */
public interface GrsRequestCallback {
    void onNoResponse();

    void onResponse(EngineResponse response);
}
