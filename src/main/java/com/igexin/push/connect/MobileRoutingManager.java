/*
 * The routing manager singleton for the secondary (mobile) channel, built from that channel's
 * stored entries and stats in PushConfig.
 */
package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The addresses probed over the secondary channel. */
public final class MobileRoutingManager extends ProbedRoutingManager {
    private static MobileRoutingManager instance;

    private MobileRoutingManager() {
        // The PushConfig values are read only once, when the singleton is first created; later
        // changes to them are not picked up.
        super(PushConfig.secondaryChannelInfo, PushConfig.secondaryChannelStats);
    }

    /**
     * Lazily created under the class lock, so concurrent first calls still yield one instance.
     */
    public static synchronized MobileRoutingManager getInstance() {
        if (instance == null) {
            instance = new MobileRoutingManager();
        }
        return instance;
    }

    @Override
    public int getChannelType() {
        return XfrConfig.ChannelType.SECONDARY;
    }
}
