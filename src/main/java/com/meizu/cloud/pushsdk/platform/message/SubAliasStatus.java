/*
 * Holds the push id and alias from an alias answer. parseValue overrides BasicPushStatus's hook to
 * fill both fields from a JSON object, and the no-argument constructor leaves them null for the
 * setters.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONObject;

/** A push id's alias after subscribing, unsubscribing or asking. */
public class SubAliasStatus extends BasicPushStatus {
    private String pushId;
    private String alias;

    public SubAliasStatus() {
    }

    public SubAliasStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        // optString returns an empty string, not null, when the key is missing, so parsed fields
        // are never null.
        pushId = value.optString(XorStringDecoder._se_v1("").intern());
        alias = value.optString(XorStringDecoder._se_v1("").intern());
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        // Adds both fields after the base text, each after a space; a field never set prints as
        // null.
        return super.toString() + ' ' + pushId + ' ' + alias;
    }
}
