/*
 * A process-wide singleton, built when the class loads, that forwards each SdkInfo to the
 * SdkManager instance; it holds no state of its own.
 */
package com.getui.gtc.api;

import com.getui.gtc.manager.SdkManager;

/** The core's entry for SDK modules. */
public final class GtcManager {

    private static final GtcManager instance = new GtcManager();

    public static GtcManager getInstance() {
        return instance;
    }

    /** Hands the module to the core, which fetches its config and loads its stubs. */
    public void loadSdk(SdkInfo info) {
        SdkManager.InstanceHolder.getInstance().submitSdkInfo(info);
    }
}
