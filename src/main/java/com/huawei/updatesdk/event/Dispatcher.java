/*
 * Registers listeners and sends them an event type together with its intent.
 */
package com.huawei.updatesdk.event;

import com.huawei.updatesdk.intent.wrapper.SafeIntent;

public interface Dispatcher {
    void register(Listener listener);

    void unregister(Listener listener);

    void dispatch(int type, SafeIntent intent);
}
