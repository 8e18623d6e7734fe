/*
 * Reads the unregister answer's single flag through BasicPushStatus's parseValue hook.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONObject;

/** Whether the push id was unregistered. */
public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        // optBoolean gives false when the key is missing or can't be read as a boolean, so such an
        // answer counts as not unregistered.
        unRegisterSuccess = value.optBoolean(XorStringDecoder._se_v1("").intern());
    }

    public boolean isUnRegisterSuccess() {
        return unRegisterSuccess;
    }
}
