/*
 * Extends the common event JSON with a type code, a duration and a timestamp. Duration and
 * timestamp stay at -1 unless the caller sets them.
 */
package com.xiaomi.stats.config;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class PerfEvent extends BaseEvent {
    public long duration = -1;
    public long timestamp = -1;
    public int type;

    public PerfEvent() {
    }

    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            // A null base object means the shared fields already failed, so the failure is passed
            // on as null rather than as a partial object.
            if (json == null) {
                return null;
            }
            json.put(XorStringDecoder._se_v1("").intern(), this.type);
            json.put(XorStringDecoder._se_v1("").intern(), this.duration);
            json.put(XorStringDecoder._se_v1("").intern(), this.timestamp);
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
