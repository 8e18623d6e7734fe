/*
 * A PushClient whose reconnect writes one log line holding the configured environment and app id.
 */
package com.meizu.cloud.pushsdk.manager.client.impl;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.manager.client.PushClient;
import com.meizu.cloud.pushsdk.manager.util.PushLogger;

/**
 * Plain stand-in for the push client's long connection: the push server (its environment's address is hidden) is
 * not here, so a reconnect only records the attempt in the log.
 */
public class PushClientImpl extends PushClient {
    public PushClientImpl(PushClientBuilder builder) {
        super(builder);
    }

    @Override
    public void reconnect() {
        // The environment enum and app id are passed as the format arguments.
        PushLogger.log(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(),
                new Object[] {config.environment, config.appId});
    }
}
