package com.huawei.hms.ui;

import android.content.Intent;

/** Stand-in for the HMS base intent wrapper: a copy of the received intent. */
public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        // This stub wraps no getter, while the HMS SafeIntent catches its getters' exceptions.
        super(intent);
    }
}
