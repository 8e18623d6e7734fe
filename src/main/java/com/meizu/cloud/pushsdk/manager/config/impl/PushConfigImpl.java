/*
 * Concrete PushConfig that adds nothing to its parent.
 */
package com.meizu.cloud.pushsdk.manager.config.impl;

import com.meizu.cloud.pushsdk.manager.config.PushConfig;

/** The push client's configuration as the factory builds it. */
public class PushConfigImpl extends PushConfig {
    public PushConfigImpl(PushConfigBuilder builder) {
        super(builder);
    }
}
