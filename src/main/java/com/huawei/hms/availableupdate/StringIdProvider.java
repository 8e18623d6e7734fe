/*
 * Subclasses supply three string resource ids; the constructor keeps the given context in a final
 * field for them to use.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

// The three string resources of an update page.
public abstract class StringIdProvider {
    public final Context context;

    public StringIdProvider(Context context) {
        this.context = context;
    }

    public abstract int getFirstStringId();

    public abstract int getSecondStringId();

    public abstract int getThirdStringId();
}
