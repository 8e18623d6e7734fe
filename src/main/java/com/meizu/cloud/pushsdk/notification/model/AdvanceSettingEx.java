/*
 * Reads the ringtone title from a message's JSON; BaseNotification resolves that title to a sound
 * Uri.
 */
package com.meizu.cloud.pushsdk.notification.model;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONObject;

/** The title of the ringtone the notification plays. */
public class AdvanceSettingEx {
    private String soundTitle;

    public static AdvanceSettingEx from(JSONObject json) {
        // A null object gives null, and BaseNotification then keeps the sound it already had.
        if (json == null) {
            return null;
        }
        AdvanceSettingEx setting = new AdvanceSettingEx();
        // optString gives an empty string, never null, when the key is missing.
        setting.soundTitle = json.optString(XorStringDecoder._se_v1("").intern());
        return setting;
    }

    public String getSoundTitle() {
        return soundTitle;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }
}
