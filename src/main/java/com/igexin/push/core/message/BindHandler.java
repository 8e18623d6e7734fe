/*
 * Handles an incoming JSON message: when a marker field equals an expected value, two further
 * fields are read and passed to TaskManager.bind. Read errors are logged and the handler still
 * returns true.
 */
package com.igexin.push.core.message;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.config.ConfigConstants;
import com.igexin.push.core.TaskManager;

import org.json.JSONObject;

public final class BindHandler extends BaseHandler {
    private static final String TAG = ConfigConstants.LOG_TAG + XorStringDecoder._se_v1("").intern();

    @Override
    public final boolean handle(Object obj, JSONObject jSONObject) {
        String intern = XorStringDecoder._se_v1("").intern();
        DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + jSONObject);
        try {
            if (jSONObject.has(intern) && jSONObject.getString(intern).equals(XorStringDecoder._se_v1("").intern())) {
                // getString throws if either field is absent; the catch only logs it, so no
                // partial bind happens.
                TaskManager.getInstance().bind(jSONObject.getString(XorStringDecoder._se_v1("").intern()), jSONObject.getString(XorStringDecoder._se_v1("").intern()));
            }
        } catch (Exception e) {
            // The failure is logged under this handler's tag.
            DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + e.toString());
        }
        // true is returned whether the bind ran, was skipped or failed.
        return true;
    }
}
