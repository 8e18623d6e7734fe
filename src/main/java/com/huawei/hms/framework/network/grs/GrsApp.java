/*
 * Exposes one shared instance whose getAppConfigName returns null.
 */
package com.huawei.hms.framework.network.grs;

/**
 * App-wide GRS settings. This app names no route config of its own, so the SDK's default config name is used.
 */
public class GrsApp {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getAppConfigName() {
        return null;
    }
}
