/*
 * Finds the application Context without one being passed in, through the platform's
 * ActivityThread.
 */
package com.igexin.base.util;

import android.content.Context;

public final class InvokeUtil {
    private InvokeUtil() {
    }

    /** The running application, read from the process's activity thread; null when there is none. */
    public static Context findAppContext() {
        // Catching Throwable covers a class or method that is absent or not reachable, as well as
        // errors, so callers only ever see a Context or null.
        try {
            return android.app.ActivityThread.currentApplication();
        } catch (Throwable t) {
            return null;
        }
    }
}
