/*
 * Subclasses give the tip's string resource through h(), and getStringResId returns it unchanged.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

// BaseUpdateTip under its short name: h() is the string resource.
public abstract class c0 extends BaseUpdateTip {
    public c0(Context context) {
        super(context);
    }

    public abstract int h();

    @Override
    public int getStringResId() {
        return h();
    }
}
