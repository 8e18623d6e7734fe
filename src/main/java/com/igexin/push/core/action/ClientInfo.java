/*
 * Captures client, app and device details from the static push configuration when the object is
 * built, and turns them into a nested JSON string. The constructor copies configuration values and
 * stamps the current time. toJson then reads those fields and swaps nulls for empty strings. It
 * also adds values looked up at call time: a scanned serial and MAC, the app and process names,
 * the notification permission and a stored device-info preference. It nests the device object
 * inside an outer object that also carries the timestamp. The constructor never sets clientId, so
 * it serializes as "" unless a caller assigns it.
 */
package com.igexin.push.core.action;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.data.PrefsReader;
import com.igexin.push.core.AppContext;
import com.igexin.push.core.CoreConstants;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.PackageScanner;
import com.igexin.push.util.PushCheck;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo {
    /**
     * appId begins as a decoded constant prefix, and the constructor extends it only when an app
     * key is configured.
     */
    public String appId = XorStringDecoder._se_v1("").intern();
    public String platform;
    public String sdkVersion;
    public String sdkName;
    public String appVersion;
    public String networkType;
    public String userId;
    public String channel;
    public long timestamp;
    public String clientId;
    public String deviceSerial;
    public String macAddress;
    public String osVersion;
    public String deviceModel;
    public String imei;

    public ClientInfo() {
        // With no configured app key, appId stays as the bare prefix. Otherwise a decoded
        // separator and the key are appended, giving prefix + separator + key.
        if (PushConfig.appKey != null) {
            StringBuilder appIdBuilder = new StringBuilder(appId);
            appIdBuilder.append(XorStringDecoder._se_v1("").intern());
            appIdBuilder.append(PushConfig.appKey);
            appId = appIdBuilder.toString();
        }
        this.platform = XorStringDecoder._se_v1("").intern();
        this.appVersion = PushConfig.appVersion;
        this.sdkName = PushConfig.sdkName;
        this.sdkVersion = PushConfig.sdkVersion;
        this.channel = PushConfig.channel;
        this.deviceModel = XorStringDecoder._se_v1("").intern();
        // osVersion is a decoded label followed by the platform release string, read once when the
        // object is built.
        StringBuilder osBuilder = new StringBuilder(XorStringDecoder._se_v1("").intern());
        osBuilder.append(Build.VERSION.RELEASE);
        this.osVersion = osBuilder.toString();
        this.networkType = XorStringDecoder._se_v1("").intern();
        this.userId = PushConfig.userId;
        // The timestamp is fixed when the object is built, not when it is serialized, so a later
        // toJson call still reports the build time.
        this.timestamp = System.currentTimeMillis();
        this.deviceSerial = PushConfig.deviceSerial;
        this.macAddress = PushConfig.macAddress;
        this.imei = PushConfig.imei;
    }

    /**
     * Fills deviceObj entry by entry and nests it in clientObj at the end. Each configuration
     * string goes through a null-to-empty swap, because org.json drops a key that is put with a
     * null value, and the swap keeps every key present.
     */
    private static String toJson(ClientInfo clientInfo) throws JSONException {
        JSONObject deviceObj = new JSONObject();
        JSONObject clientObj = new JSONObject();
        String channel = clientInfo.channel;
        if (channel == null) {
            channel = "";
        }
        String channelKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(channelKey, channel);
        String appVersion = clientInfo.appVersion;
        if (appVersion == null) {
            appVersion = "";
        }
        String appVersionKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(appVersionKey, appVersion);
        String sdkName = clientInfo.sdkName;
        if (sdkName == null) {
            sdkName = "";
        }
        String sdkNameKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(sdkNameKey, sdkName);
        String sdkVersion = clientInfo.sdkVersion;
        if (sdkVersion == null) {
            sdkVersion = "";
        }
        String sdkVersionKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(sdkVersionKey, sdkVersion);
        String platform = clientInfo.platform;
        if (platform == null) {
            platform = "";
        }
        String platformKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(platformKey, platform);
        String appId = clientInfo.appId;
        if (appId == null) {
            appId = "";
        }
        String appKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(appKey, appId);
        String fixedKey = XorStringDecoder._se_v1("").intern();
        String fixedValue = XorStringDecoder._se_v1("").intern();
        // This key/value pair is written the same way for every instance, whatever its fields
        // hold.
        deviceObj.put(fixedKey, fixedValue);
        String networkType = clientInfo.networkType;
        if (networkType == null) {
            networkType = "";
        }
        String networkTypeKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(networkTypeKey, networkType);
        // userId is written as a decoded prefix plus the configured id. When the id is null, only
        // the prefix is written.
        StringBuilder userIdBuilder = new StringBuilder(XorStringDecoder._se_v1("").intern());
        if (clientInfo.userId != null) {
            userIdBuilder.append(clientInfo.userId);
        }
        String userId = userIdBuilder.toString();
        String userIdKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(userIdKey, userId);
        String deviceSerial = clientInfo.deviceSerial;
        if (deviceSerial == null) {
            deviceSerial = "";
        }
        String deviceSerialKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(deviceSerialKey, deviceSerial);
        String macAddress = clientInfo.macAddress;
        if (macAddress == null) {
            macAddress = "";
        }
        String macAddressKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(macAddressKey, macAddress);
        String osVersion = clientInfo.osVersion;
        if (osVersion == null) {
            osVersion = "";
        }
        String osVersionKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(osVersionKey, osVersion);
        String clientId = clientInfo.clientId;
        if (clientId == null) {
            clientId = "";
        }
        String clientIdKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(clientIdKey, clientId);
        // These two values come from a fresh scan at serialization time, not from the deviceSerial
        // and macAddress fields captured by the constructor, so both pairs are written and they
        // may differ.
        String scannedSerial = PackageScanner.getDeviceSerial();
        String scannedSerialKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(scannedSerialKey, scannedSerial);
        String scannedMac = PackageScanner.getMacAddress();
        String scannedMacKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(scannedMacKey, scannedMac);
        String imeiKey = XorStringDecoder._se_v1("").intern();
        // TextUtils.isEmpty treats both null and "" as empty, so a missing IMEI is written as "".
        deviceObj.put(imeiKey, TextUtils.isEmpty(clientInfo.imei) ? "" : clientInfo.imei);
        // The device model comes from the current configuration, not from the deviceModel field
        // set in the constructor.
        String deviceModel = PushConfig.deviceModel;
        if (deviceModel == null) {
            deviceModel = "";
        }
        String deviceModelKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(deviceModelKey, deviceModel);
        String appName = AppContext.Resolver.getInstance().resolve(PushConfig.context).getName();
        // The app name is added only when it differs from the default name, so the key is missing
        // when the name was not resolved.
        if (!CoreConstants.defaultName.equals(appName)) {
            String appNameKey = XorStringDecoder._se_v1("").intern();
            deviceObj.put(appNameKey, appName);
        }
        AppContext.Resolver.getInstance();
        String processName = AppContext.getProcessName(PushConfig.context);
        String processKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(processKey, processName);
        // The notification permission is stored as the integer 1 or 0 rather than as a boolean.
        int notificationEnabled = PushCheck.invokeNotificationCheck(PushConfig.context) ? 1 : 0;
        String notificationKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(notificationKey, notificationEnabled);
        // The stored device-info preference defaults to "". Every match of a decoded regex pattern
        // is removed from it before it is written.
        String deviceInfo = PrefsReader.getString(PushConfig.deviceInfoKey, "")
                .replaceAll(XorStringDecoder._se_v1("").intern(), "");
        String deviceInfoKey = XorStringDecoder._se_v1("").intern();
        deviceObj.put(deviceInfoKey, deviceInfo);
        String extInfoKey = XorStringDecoder._se_v1("").intern();
        String extInfoValue = XorStringDecoder._se_v1("").intern();
        clientObj.put(extInfoKey, extInfoValue);
        String timestampStr = String.valueOf(clientInfo.timestamp);
        String timestampKey = XorStringDecoder._se_v1("").intern();
        clientObj.put(timestampKey, timestampStr);
        // deviceObj is nested in the outer object under the key on this line, next to the
        // extension pair and the timestamp, which is stored as a decimal string.
        clientObj.put("", deviceObj);
        return clientObj.toString();
    }
}
