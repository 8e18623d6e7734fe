/*
 * Base for update tips; each names one string resource and keeps the context to resolve it.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

// A tip shown by an update page: one string resource.
public abstract class BaseUpdateTip {
    public final Context context;

    public BaseUpdateTip(Context context) {
        this.context = context;
    }

    public abstract int getStringResId();
}
