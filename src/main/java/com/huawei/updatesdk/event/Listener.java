/*
 * One callback covers all event types, so an implementation switches on type.
 */
package com.huawei.updatesdk.event;

import com.huawei.updatesdk.intent.wrapper.SafeIntent;

/** Told of the update SDK's events: 0 a download's end state, 1 its progress, 2 the install's state. */
public interface Listener {
    void onEvent(int type, SafeIntent intent);
}
