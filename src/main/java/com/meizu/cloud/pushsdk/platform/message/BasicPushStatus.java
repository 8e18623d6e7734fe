/*
 * Parses a status JSON into a code and a message, then hands its nested value object to
 * parseValue, which each subclass overrides to read its own fields. Because parseValue runs inside
 * this constructor, subclass field initializers run afterwards and would overwrite the parsed
 * values. Subclass fields therefore have no initializers.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** The answer to a platform task: a code and a message, and the task's own value read by each kind. */
public class BasicPushStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String message;

    public BasicPushStatus() {
    }

    public BasicPushStatus(String json) {
        try {
            // Malformed JSON is logged and leaves code and message null.
            JSONObject object = new JSONObject(json);
            code = object.optString(XorStringDecoder._se_v1("").intern());
            message = object.optString(XorStringDecoder._se_v1("").intern());
            JSONObject value = object.optJSONObject(XorStringDecoder._se_v1("").intern());
            // Without a value object, parseValue is skipped and subclass fields keep their
            // defaults.
            if (value != null) {
                parseValue(value);
            }
        } catch (JSONException e) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    /** Reads the kind's own value. */
    public void parseValue(JSONObject value) {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Fields are joined by spaces, and unset ones print as null.
        return code + ' ' + message;
    }
}
