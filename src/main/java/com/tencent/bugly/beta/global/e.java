package com.tencent.bugly.beta.global;

import android.content.Context;

/** The upgrade module's state: the app's context, set when Beta starts. */
public final class e {
    public static e b = new e();
    public Context v;
}
