/*
 * Reads the push id and expiry from the value object while the superclass constructor runs. The
 * no-argument constructor leaves both unset, for callers to fill in with the setters.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONObject;

/** A registration's push id and how many seconds it stays valid. */
public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    private int expireTime;

    public RegisterStatus() {
    }

    public RegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        // optString gives an empty string, not null, when the id is missing.
        pushId = value.optString(XorStringDecoder._se_v1("").intern());
        // optInt gives 0 for a missing or non-numeric value, so an absent expiry reads as 0.
        expireTime = value.optInt(XorStringDecoder._se_v1("").intern());
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return super.toString() + ' ' + pushId + ' ' + expireTime;
    }
}
