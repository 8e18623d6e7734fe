/*
 * Holds the one shared context that UiManager starts the dialog host from.
 */
package com.tencent.bugly.beta.global;

import android.content.Context;

/** The upgrade module's state: the app's context, set when Beta starts. */
public final class BetaState {
    public static BetaState instance = new BetaState();
    public Context context;
}
