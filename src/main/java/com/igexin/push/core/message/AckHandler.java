/*
 * Handles an incoming JSON message: when a marker field equals an expected value, another field of
 * the message is stored through SettingStore as ack data. If PushConfig.ackData is non-null after
 * that store, PushCommandDispatcher is asked to check its daily reset. Exceptions are swallowed.
 */
package com.igexin.push.core.message;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.core.storage.SettingStore;

import org.json.JSONObject;

public final class AckHandler extends BaseHandler {
    private static final String TAG = "";

    @Override
    public final boolean handle(Object obj, JSONObject jSONObject) {
        String intern = XorStringDecoder._se_v1("").intern();
        try {
            if (jSONObject.has(intern) && jSONObject.getString(intern).equals(XorStringDecoder._se_v1("").intern())) {
                SettingStore.getInstance().setAckData(jSONObject.getString(XorStringDecoder._se_v1("").intern()));
                // The shared static is read after setAckData, so this check sees whatever value
                // that call left there.
                if (PushConfig.ackData != null) {
                    PushCommandDispatcher.getInstance().checkDailyReset();
                }
                String str = PushConfig.ackData;
            }
        } catch (Exception e) {
        }
        // true is returned on every path, including missing fields or a JSON read that throws.
        return true;
    }
}
