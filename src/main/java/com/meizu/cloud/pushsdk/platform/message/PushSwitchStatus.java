/*
 * Reads the two switch flags from the value object while BasicPushStatus's constructor runs.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONObject;

/** Whether notification messages and pass-through messages are switched on. */
public class PushSwitchStatus extends BasicPushStatus {
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        // optBoolean yields false for a missing key, so an absent switch reads as off.
        switchNotificationMessage = value.optBoolean(XorStringDecoder._se_v1("").intern());
        switchThroughMessage = value.optBoolean(XorStringDecoder._se_v1("").intern());
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }

    @Override
    public String toString() {
        return super.toString() + ' ' + switchNotificationMessage + ' ' + switchThroughMessage;
    }
}
