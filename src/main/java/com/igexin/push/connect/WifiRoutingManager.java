/*
 * The routing manager singleton for the primary (wifi) channel, built from that channel's stored
 * entries and stats in PushConfig.
 */
package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The addresses probed over the primary channel. */
public final class WifiRoutingManager extends ProbedRoutingManager {
    private static WifiRoutingManager instance;

    private WifiRoutingManager() {
        // The PushConfig values are read only once, when the singleton is first created.
        super(PushConfig.primaryChannelInfo, PushConfig.primaryChannelStats);
    }

    /**
     * Lazily created under the class lock, so concurrent first calls still yield one instance.
     */
    public static synchronized WifiRoutingManager getInstance() {
        if (instance == null) {
            instance = new WifiRoutingManager();
        }
        return instance;
    }

    @Override
    public int getChannelType() {
        return XfrConfig.ChannelType.PRIMARY;
    }
}
