/*
 * GrsRequestController.requestSync casts its answer to GrsResponse, so answers that pass through
 * it must implement both types.
 */
package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.query.GrsResponse;

/**
 * The request engine's name for {@link GrsResponse}.
 */
public interface EngineResponse {
    boolean isSuccess();

    boolean isServiceUnavailable();

    int getStatusCode();

    long getTtl();

    String getUrl();
}
