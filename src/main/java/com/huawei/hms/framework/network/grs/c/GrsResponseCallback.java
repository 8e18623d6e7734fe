/*
 * Forwards the generic onResponse to onGrsResponse, so implementers such as the request engine
 * handle only the engine's response type.
 */
package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.query.RequestCallback;

/**
 * The request engine's name for {@link RequestCallback}.
 */
public interface GrsResponseCallback extends RequestCallback {
    void onGrsResponse(EngineResponse response);

    @Override
    default void onResponse(GrsResponse response) {
        onGrsResponse(response);
    }
}
