/*
 * Keeps one process-wide instance holding the push and debug switches; push starts on, and once
 * cleared nothing here turns it back on.
 */
package com.vivo.push.cache;

import android.content.Context;

/** This client's push and debug switches, for the life of the process. */
public final class ClientConfigManagerImpl {
    private static ClientConfigManagerImpl instance;
    private boolean enablePush = true;
    private boolean debug;

    /**
     * Synchronized so two first callers cannot make two instances; the context goes unused.
     */
    public static synchronized ClientConfigManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ClientConfigManagerImpl();
        }
        return instance;
    }

    public boolean isEnablePush() {
        return this.enablePush;
    }

    public void clearPush() {
        this.enablePush = false;
    }

    public boolean isDebug() {
        return this.debug;
    }

    // A switch command's code 1 turns debugging on, any other code turns it off.
    public boolean isDebug(int code) {
        this.debug = code == 1;
        return this.debug;
    }
}
