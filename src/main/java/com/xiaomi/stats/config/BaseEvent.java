/*
 * Holds the fields shared by every stats event and writes them into a JSONObject. Subclasses call
 * super.toJson and then append their own keys. The device id and OS version are captured when each
 * event is constructed. The OS version joins the release and incremental build strings around a
 * constant string.
 */
package com.xiaomi.stats.config;

import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEvent {
    public int appId;
    private String deviceId = DeviceInfo.getDeviceId();
    private String osVersion = Build.VERSION.RELEASE + XorStringDecoder._se_v1("").intern() + Build.VERSION.INCREMENTAL;
    public String packageName;
    public int processId;
    public String region;
    public String versionName;

    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.appId);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.processId);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.packageName);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.osVersion);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.deviceId);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.region);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.versionName);
            return jSONObject;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
            return null;
        }
    }

    public String toJsonString() {
        JSONObject json = toJson();
        if (json == null) {
            return "";
        }
        return json.toString();
    }
}
