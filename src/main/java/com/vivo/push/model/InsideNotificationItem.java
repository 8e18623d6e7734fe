/*
 * Reads a notification from a JSON object into the app-facing message fields plus its picture
 * links, big-picture flag and target, and writes the same fields back out with toJson. The
 * constructor uses opt lookups, so a missing field leaves an empty string, 0 or false instead of
 * failing. The message id is not in the JSON and comes only through setMsgId; the two clear
 * methods let a caller drop the cover or pure picture link, leaving null.
 */
package com.vivo.push.model;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** A notification message as the push service sends it, with its pictures and target; JSON on the wire. */
public final class InsideNotificationItem extends UPSNotificationMessage {
    private String iconUrl;
    private String coverUrl;
    private String purePicUrl;
    private boolean showBigPicOnMobileNet;
    private int targetType;
    private String tragetContent;

    public InsideNotificationItem(JSONObject json) {
        this.title = json.optString(XorStringDecoder._se_v1("").intern());
        this.content = json.optString(XorStringDecoder._se_v1("").intern());
        this.skipType = json.optInt(XorStringDecoder._se_v1("").intern());
        this.skipContent = json.optString(XorStringDecoder._se_v1("").intern());
        // A nested object of extra parameters is copied key by key, each value in its string form;
        // a missing or non-object value skips this and leaves the inherited map empty.
        JSONObject params = json.optJSONObject(XorStringDecoder._se_v1("").intern());
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                this.params.put(key, params.optString(key));
            }
        }
        this.iconUrl = json.optString(XorStringDecoder._se_v1("").intern());
        this.coverUrl = json.optString(XorStringDecoder._se_v1("").intern());
        this.purePicUrl = json.optString(XorStringDecoder._se_v1("").intern());
        this.showBigPicOnMobileNet = json.optBoolean(XorStringDecoder._se_v1("").intern());
        this.targetType = json.optInt(XorStringDecoder._se_v1("").intern());
        this.tragetContent = json.optString(XorStringDecoder._se_v1("").intern());
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(XorStringDecoder._se_v1("").intern(), this.title);
        json.put(XorStringDecoder._se_v1("").intern(), this.content);
        json.put(XorStringDecoder._se_v1("").intern(), this.skipType);
        json.put(XorStringDecoder._se_v1("").intern(), this.skipContent);
        // The parameters go out as a nested object built from the map; the message id is never
        // written, so a round trip through JSON loses it.
        json.put(XorStringDecoder._se_v1("").intern(), new JSONObject(this.params));
        json.put(XorStringDecoder._se_v1("").intern(), this.iconUrl);
        // After clearCoverUrl this value is null, and org.json's put with null removes the key, so
        // reading the JSON back gives an empty string.
        json.put(XorStringDecoder._se_v1("").intern(), this.coverUrl);
        json.put(XorStringDecoder._se_v1("").intern(), this.purePicUrl);
        json.put(XorStringDecoder._se_v1("").intern(), this.showBigPicOnMobileNet);
        json.put(XorStringDecoder._se_v1("").intern(), this.targetType);
        json.put(XorStringDecoder._se_v1("").intern(), this.tragetContent);
        return json;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getTargetType() {
        return this.targetType;
    }

    public String getTragetContent() {
        return this.tragetContent;
    }

    public boolean isShowBigPicOnMobileNet() {
        return this.showBigPicOnMobileNet;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getPurePicUrl() {
        return this.purePicUrl;
    }

    public void clearCoverUrl() {
        this.coverUrl = null;
    }

    public void clearPurePicUrl() {
        this.purePicUrl = null;
    }
}
