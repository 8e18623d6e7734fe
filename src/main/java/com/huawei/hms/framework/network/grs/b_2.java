package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.c.f;

/**
 * The callback of an asynchronous GRS request: {@link #a()} when no answer came, {@link #a(f)} with the answer.
 */
public interface b_2 {
    void a();

    void a(f response);
}
