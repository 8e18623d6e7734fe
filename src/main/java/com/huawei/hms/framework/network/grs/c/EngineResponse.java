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

    default boolean m() {
        return isSuccess();
    }

    default boolean l() {
        return isServiceUnavailable();
    }

    default int b() {
        return getStatusCode();
    }

    default long j() {
        return getTtl();
    }

    default String k() {
        return getUrl();
    }
}
