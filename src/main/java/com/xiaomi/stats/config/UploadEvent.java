/*
 * Adds request id, event code, timestamp and content to the common event JSON, producing one
 * record per event.
 */
package com.xiaomi.stats.config;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadEvent extends BaseEvent {
    public String content;
    public int eventCode;
    public String requestId;
    public long timestamp;

    public UploadEvent() {
    }

    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            if (json == null) {
                return null;
            }
            json.put(XorStringDecoder._se_v1("").intern(), this.requestId);
            json.put(XorStringDecoder._se_v1("").intern(), this.eventCode);
            json.put(XorStringDecoder._se_v1("").intern(), this.timestamp);
            // JSONObject.put with a null value removes the key. Substituting an empty string keeps
            // the content key present in every record.
            json.put(XorStringDecoder._se_v1("").intern(), this.content != null ? this.content : "");
            return json;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
            return null;
        }
    }

    public final String toJsonString() {
        return super.toJsonString();
    }
}
