package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The addresses probed over the secondary channel. */
public final class MobileRoutingManager extends RoutingManager {
    private static MobileRoutingManager instance;

    private MobileRoutingManager() {
        super(PushConfig.secondaryChannelInfo, PushConfig.secondaryChannelStats);
    }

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

    /** A probed address that answered takes its place by latency; the addresses are saved soon after. */
    @Override
    public XfrStrategy createStrategy() {
        return (result, entry) -> {
            if (result == ConnectConfig.ProbeResult.SUCCESS) {
                addItem(entry);
                scheduleSave();
            }
        };
    }
}
