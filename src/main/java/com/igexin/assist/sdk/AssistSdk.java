/*
 * Eager singleton whose public pushManager field stays null until some caller assigns a channel,
 * so anyone reading it must handle null.
 */
package com.igexin.assist.sdk;

import com.igexin.assist.control.AbstractPushManager;

/** The maker push channel in use, if any: none is set up here. */
public final class AssistSdk {
    private static final AssistSdk INSTANCE = new AssistSdk();
    public AbstractPushManager pushManager;

    private AssistSdk() {
    }

    public static AssistSdk getInstance() {
        return INSTANCE;
    }
}
