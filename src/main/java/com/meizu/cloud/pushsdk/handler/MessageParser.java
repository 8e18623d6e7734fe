/*
 * Converts a MessageV3 to JSON and back. toJson writes eight of the message's fields under fixed
 * keys. parse reads seven strings and one long back and hands them to MessageV3.parse, with false
 * as its boolean argument. A round trip therefore keeps only what those keys carry.
 */
package com.meizu.cloud.pushsdk.handler;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/** A {@link MessageV3} as JSON, for apps that take the message as a string. */
public class MessageParser {

    public static String toJson(MessageV3 message) {
        // A JSONException logs the error and skips the remaining puts; the fields already written
        // are still returned.
        JSONObject json = new JSONObject();
        try {
            json.put(XorStringDecoder._se_v1("").intern(), message.getTaskId());
            json.put(XorStringDecoder._se_v1("").intern(), message.getSeqId());
            json.put(XorStringDecoder._se_v1("").intern(), message.getDeviceId());
            json.put(XorStringDecoder._se_v1("").intern(), message.getPushTimestamp());
            json.put(XorStringDecoder._se_v1("").intern(), message.getPackageName());
            json.put(XorStringDecoder._se_v1("").intern(), message.getUploadDataPackageName());
            json.put(XorStringDecoder._se_v1("").intern(), message.getNotificationMessage());
            json.put(XorStringDecoder._se_v1("").intern(), message.getDelayedReportMillis());
        } catch (JSONException e) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
        return json.toString();
    }

    /**
     * Returns null for malformed JSON instead of throwing, so callers must check for null.
     */
    public static MessageV3 parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optString gives an empty string and optLong gives 0 for a missing key, so absent
            // fields arrive as empty or zero instead of failing.
            return MessageV3.parse(object.optString(XorStringDecoder._se_v1("").intern()),
                    object.optString(XorStringDecoder._se_v1("").intern()),
                    object.optString(XorStringDecoder._se_v1("").intern()),
                    object.optString(XorStringDecoder._se_v1("").intern()),
                    object.optString(XorStringDecoder._se_v1("").intern()),
                    object.optString(XorStringDecoder._se_v1("").intern()),
                    object.optString(XorStringDecoder._se_v1("").intern()), false,
                    object.optLong(XorStringDecoder._se_v1("").intern()));
        } catch (JSONException e) {
            // Only a JSONException, such as malformed outer JSON, lands here; missing keys never
            // do.
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        }
    }
}
