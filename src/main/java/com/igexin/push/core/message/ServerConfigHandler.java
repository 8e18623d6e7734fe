/*
 * Applies a server configuration message. handle sets PushConfig.configInterval and turns
 * "name,seconds" items into CacheEntry records with absolute expiry times, then saves them through
 * StorageManager. It then asks ConnectionManager to retry the connection. When the message also
 * carries a location and a host array, it updates SDKUrlConfig's location. It may then submit an
 * IDC config request, rate-limited by PushConfig.lastIdcConfigTime. Finally, CryptoHelper reloads
 * its keys if it is initialized.
 */
package com.igexin.push.core.message;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.task.TaskScheduler;
import com.igexin.base.core.task.net.connection.ConnectionManager;
import com.igexin.push.config.ConfigConstants;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.task.IdcConfigTask;
import com.igexin.push.http.HttpTask;
import com.igexin.push.storage.StorageManager;
import com.igexin.push.storage.model.CacheEntry;
import com.igexin.push.util.CryptoHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerConfigHandler extends BaseHandler {
    private static final String TAG = ConfigConstants.LOG_TAG + XorStringDecoder._se_v1("").intern();

    /**
     * Submits an HttpTask wrapping an IdcConfigTask for the given host and the full host array; a
     * submit failure is only logged.
     */
    private static void requestIdcConfig(String str, JSONArray jSONArray) {
        try {
            DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + str);
            TaskScheduler.getInstance().submit(new HttpTask(new IdcConfigTask(str, jSONArray)), false, true);
        } catch (Exception e) {
            DebugLog.log(TAG + e.toString());
        }
    }

    /**
     * Runs the same location and IDC decision as handle, for a JSON object holding both required
     * keys.
     */
    private static void applyLocationConfig(JSONObject jSONObject) {
        String decodeString = XorStringDecoder._se_v1("").intern();
        String decodeString2 = XorStringDecoder._se_v1("").intern();
        if (!jSONObject.has(decodeString) || !jSONObject.has(decodeString2)) {
            return;
        }
        String str;
        try {
            SDKUrlConfig.setLocation(jSONObject.getString(decodeString));
            str = PushConfig.currentLocation;
            DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + PushConfig.currentLocation);
            JSONArray jSONArray = jSONObject.getJSONArray(decodeString2);
            String[] parseHostList = ServerConfigHandler.parseHostList(jSONArray);
            // Index 1 is used below, so at least two hosts are required; one host or a null array
            // skips the IDC step entirely.
            if (parseHostList != null && parseHostList.length > 1) {
                String[] idcConfigUrl = SDKUrlConfig.getIdcConfigUrl();
                // No request is made when the current URL list has at most one entry or its second
                // host already matches. A null list falls through to the time checks.
                if (idcConfigUrl != null && (idcConfigUrl.length <= 1 || parseHostList[1].equals(idcConfigUrl[1]))) {
                    DebugLog.log(TAG + XorStringDecoder._se_v1("").intern());
                } else if (PushConfig.lastIdcConfigTime == 0) {
                    ServerConfigHandler.requestIdcConfig(parseHostList[1], jSONArray);
                } else if (System.currentTimeMillis() - PushConfig.lastIdcConfigTime > 7200000L) {
                    // IDC config is requested again at most every two hours
                    ServerConfigHandler.requestIdcConfig(parseHostList[1], jSONArray);
                } else {
                    DebugLog.log(TAG + XorStringDecoder._se_v1("").intern());
                }
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e.toString());
        }
    }

    /**
     * Prefixes each array item with a decoded string. A null array makes length() throw before
     * allocation, so null is returned. A failing item leaves the already allocated array with
     * nulls from that index on.
     */
    public static String[] parseHostList(JSONArray jSONArray) {
        String[] strArr = null;
        try {
            strArr = new String[jSONArray.length()];
            for (int i = 0; i < jSONArray.length(); i++) {
                strArr[i] = XorStringDecoder._se_v1("").intern() + jSONArray.getString(i);
            }
        } catch (Exception e) {
            DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + e.toString());
        }
        return strArr;
    }

    @Override
    public final boolean handle(Object transport, JSONObject message) {
        String token = XorStringDecoder._se_v1("").intern();
        String action = XorStringDecoder._se_v1("").intern();
        DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + message);
        try {
            JSONArray optJSONArray;
            // optLong yields 0 when the key is missing, so a missing interval sets configInterval
            // to 0. A negative value leaves it unchanged.
            long optLong = message.optLong(XorStringDecoder._se_v1("").intern());
            if (optLong >= 0) {
                PushConfig.configInterval = optLong;
            }
            List<CacheEntry> arrayList = new ArrayList<>();
            optJSONArray = message.optJSONArray(XorStringDecoder._se_v1("").intern());
            // An absent array becomes empty, so the log and loop below still run and an empty list
            // is saved.
            if (optJSONArray == null) optJSONArray = new JSONArray();
            DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(optLong).append(XorStringDecoder._se_v1("").intern()).append(optJSONArray.toString()).toString());
            // Each item is "<name>,<seconds>"; the entry keeps an absolute expiry time
            for (int i = 0; i < optJSONArray.length(); i++) {
                String serverConfigItem = optJSONArray.optString(i);
                // 44 is the code of ','. Requiring indexOf > 0 skips items with no comma or an
                // empty name.
                int indexOf = serverConfigItem.indexOf(44);
                if (indexOf > 0) {
                    String substring = serverConfigItem.substring(0, indexOf);
                    // For "abc,30", the name is "abc" and the seconds are "30", giving an expiry
                    // of now + 30000 ms.
                    String seconds = serverConfigItem.substring(indexOf + 1);
                    long currentTimeMillis = System.currentTimeMillis();
                    try {
                        // A non-numeric seconds part drops just that item; the others are still
                        // saved.
                        long parseLong = Long.parseLong(seconds);
                        CacheEntry entry = new CacheEntry();
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(XorStringDecoder._se_v1("").intern());
                        stringBuilder.append(String.valueOf(substring));
                        entry.key = stringBuilder.toString();
                        // This is plain long arithmetic, so seconds above Long.MAX_VALUE / 1000
                        // wrap.
                        entry.expireTime = currentTimeMillis + parseLong * 1000;
                        arrayList.add(entry);
                    } catch (NumberFormatException e) {
                    }
                }
            }
            // Entries are saved before the connection retry, so the retry runs after the new
            // entries are stored.
            StorageManager.getInstance().getEntryStore().saveEntries(arrayList);
            ConnectionManager.getInstance().retryConnection();
            // Both the location key and the host array key must be present; otherwise the location
            // and IDC step is skipped.
            if (message.has(action)) {
                if (message.has(token)) {
                    try {
                        SDKUrlConfig.setLocation(message.getString(action));
                        String location = PushConfig.currentLocation;
                        DebugLog.log(new StringBuilder(TAG).append(XorStringDecoder._se_v1("").intern()).append(PushConfig.currentLocation).toString());
                        JSONArray hostArray = message.getJSONArray(token);
                        // Both the null check and the length check guard the hosts[1] access
                        // below.
                        String[] hosts = ServerConfigHandler.parseHostList(hostArray);
                        if (hosts != null && hosts.length > 1) {
                            String[] idcConfigUrl = SDKUrlConfig.getIdcConfigUrl();
                            if (idcConfigUrl != null && (idcConfigUrl.length <= 1 || hosts[1].equals(idcConfigUrl[1]))) {
                                DebugLog.log(new StringBuilder(TAG).append(XorStringDecoder._se_v1("").intern()).toString());
                            } else if (PushConfig.lastIdcConfigTime == 0) {
                                ServerConfigHandler.requestIdcConfig(hosts[1], hostArray);
                            } else if (System.currentTimeMillis() - PushConfig.lastIdcConfigTime > 7200000L) {
                                ServerConfigHandler.requestIdcConfig(hosts[1], hostArray);
                            } else {
                                DebugLog.log(new StringBuilder(TAG).append(XorStringDecoder._se_v1("").intern()).toString());
                            }
                        }
                    } catch (Exception e2) {
                        DebugLog.log(new StringBuilder(TAG).append(e2.toString()).toString());
                    }
                }
            }
            // Keys are reloaded only when CryptoHelper reports it is initialized; otherwise this
            // step is skipped.
            if (CryptoHelper.isInitialized()) {
                DebugLog.log(new StringBuilder(TAG).append(XorStringDecoder._se_v1("").intern()).toString());
                CryptoHelper.reloadKeys();
            }
            return true;
        } catch (Exception e3) {
            DebugLog.log(new StringBuilder(TAG).append(e3.toString()).toString());
            // An unexpected failure anywhere above still reports true, after logging.
            return true;
        }
    }
}
