/*
 * Moves notification items between object and JSON text and wraps them as the message handed to
 * the app; a JSON failure in either direction is logged through LogUtil and ends in null, so
 * callers must check the result.
 */
package com.vivo.push.util;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/** A notification item to and from its JSON, and to the message the app is given. */
public final class NotifyConverter {
    public static String stringify(InsideNotificationItem item) {
        try {
            // A null item gives null without touching JSON.
            return item == null ? null : item.toJson().toString();
        } catch (JSONException e) {
            LogUtil.error(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
            return null;
        }
    }

    public static InsideNotificationItem parse(String json) {
        try {
            // Malformed text makes the JSONObject constructor throw JSONException, which is
            // handled below.
            return new InsideNotificationItem(new JSONObject(json));
        } catch (JSONException e) {
            LogUtil.error(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
            return null;
        }
    }

    public static UPSNotificationMessage convert(InsideNotificationItem item) {
        return new UPSNotificationMessage(item);
    }
}
