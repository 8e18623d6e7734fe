/*
 * Parses a pass-through message from a JSON string into its text and target fields, and builds
 * those three fields back into JSON; the message id comes only through setMsgId and is never
 * written out.
 */
package com.vivo.push.model;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** A pass-through message: its text and target, JSON on the wire. */
public final class UnvarnishedMessage {
    private long msgId;
    private String message;
    private int targetType;
    private String tragetContent;

    public UnvarnishedMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optString gives an empty string for a missing key, so null text here only comes from
            // a parse failure.
            this.message = object.optString(XorStringDecoder._se_v1("").intern());
            this.targetType = object.optInt(XorStringDecoder._se_v1("").intern());
            this.tragetContent = object.optString(XorStringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            LogUtil.error(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
        }
    }

    public String unpackToJson() {
        try {
            JSONObject object = new JSONObject();
            object.put(XorStringDecoder._se_v1("").intern(), this.message);
            object.put(XorStringDecoder._se_v1("").intern(), this.targetType);
            object.put(XorStringDecoder._se_v1("").intern(), this.tragetContent);
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getMessage() {
        return this.message;
    }

    public int getTargetType() {
        return this.targetType;
    }

    public String getTragetContent() {
        return this.tragetContent;
    }
}
