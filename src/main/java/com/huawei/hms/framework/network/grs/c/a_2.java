package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.query.RequestCallback;

/**
 * The request engine's name for {@link RequestCallback} (grs.c.a, renamed: package grs.c.a has the same name).
 */
public interface a_2 extends RequestCallback {
    void a(f response);

    @Override
    default void onResponse(GrsResponse response) {
        a(response);
    }
}
