/*
 * Reads the three alert flags from a message's JSON into a NotifyType, which BaseNotification
 * turns into Notification.defaults. A null JSON object yields a null setting, and BaseNotification
 * then leaves defaults untouched.
 */
package com.meizu.cloud.pushsdk.notification.model;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONObject;

/** How the notification alerts: sound, lights, vibration. */
public class AdvanceSetting {
    /**
     * Final and always present; from fills it in place, so getNotifyType never returns null.
     */
    private final NotifyType notifyType = new NotifyType();

    public static AdvanceSetting from(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdvanceSetting setting = new AdvanceSetting();
        // A missing key counts as true, so an empty JSON object turns on sound, lights and
        // vibration alike.
        setting.notifyType.setSound(json.optBoolean(XorStringDecoder._se_v1("").intern(), true));
        setting.notifyType.setLights(json.optBoolean(XorStringDecoder._se_v1("").intern(), true));
        setting.notifyType.setVibrate(json.optBoolean(XorStringDecoder._se_v1("").intern(), true));
        return setting;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    /**
     * Plain flags; a NotifyType made directly starts with all three off, unlike one built by from.
     */
    public static class NotifyType {
        private boolean sound;
        private boolean lights;
        private boolean vibrate;

        public boolean isSound() {
            return sound;
        }

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        public boolean isLights() {
            return lights;
        }

        public void setLights(boolean lights) {
            this.lights = lights;
        }

        public boolean isVibrate() {
            return vibrate;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }
    }
}
