/*
 * Builds configuration fetch requests with RequestBuilder and runs them through HttpExecutor,
 * returning whatever execute returns. fetchConfig targets either the SDK's own override URL or one
 * formatted from the current server of a given type, and passes fetched data to the caller only
 * when nothing was cached. fetchByCallback uses the identifiers held in ClientIdStore, confirms
 * its server with ServerManager on completion and, after an IOException, asks ServerManager to
 * switch servers and retries by calling itself.
 */
package com.getui.gtc.net;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.log.GtcLog;

import java.io.IOException;
import java.util.Map;

public final class HttpHelper {

    public static Map<String, String> fetchConfig(SdkInfo sdkInfo, final ResultCallback callback) {
        // The server is resolved first but only used when getPsUrl is empty.
        String server = ServerManager.getServer(XorStringDecoder._se_v1("").intern());

        RequestBuilder request = new RequestBuilder.Builder()
                .url(TextUtils.isEmpty(sdkInfo.getPsUrl()) ? String.format(XorStringDecoder._se_v1("")
                        .intern(), server) : sdkInfo.getPsUrl())
                .module(sdkInfo.getModuleName())
                .cid(sdkInfo.getCid())
                .version(sdkInfo.getVersion())
                .appId(sdkInfo.getAppid())
                .defaults()
                .callback(new ConfigCallback() {
                    // Failures on this path reach neither the log nor the caller's callback.
                    @Override
                    public void onFailure(Exception e) {

                    }

                    @Override
                    public void onSuccess(String msg) {
                        // The success message is only logged; the caller's callback is not invoked
                        // from here.
                        GtcLog.error(XorStringDecoder._se_v1("").intern().concat(String.valueOf(msg)));
                    }

                    @Override
                    public void onComplete(Map<String, String> cached, Map<String, String> fetched) {
                        // 未取到配置
                        if (cached == null) {
                            if (fetched == null) {
                                return;
                            }
                            if (callback != null) {
                                callback.onResult(fetched);
                            }
                        }
                    }
                })
                .build();

        return HttpExecutor.execute(GtcProvider.context(), request);
    }

    public static Map<String, String> fetchByCallback(final ConfigCallback callback) {
        // Kept final so the failure and completion handlers refer to the server this attempt used,
        // even after switchServer changes the current one.
        final String server = ServerManager.getServer(XorStringDecoder._se_v1("").intern());
        RequestBuilder request = new RequestBuilder.Builder()
                .module(XorStringDecoder._se_v1("").intern())
                .url(String.format(XorStringDecoder._se_v1("").intern(), server))
                .appId(ClientIdStore.appIdentifier)
                .cid(ClientIdStore.clientId)
                .version(XorStringDecoder._se_v1("").intern())
                .defaults()
                .callback(new ConfigCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        // Only IOException triggers failover; any other exception is dropped
                        // silently.
                        if (e instanceof IOException) {
                            String serverType = XorStringDecoder._se_v1("").intern();
                            // The retry happens only when switchServer reports true for the
                            // failing server, which is what ends the recursion; the retry's return
                            // value is discarded.
                            if (ServerManager.switchServer(serverType, server)) {
                                GtcLog.error(new StringBuilder(XorStringDecoder._se_v1("").intern())
                                        .append(server)
                                        .append(XorStringDecoder._se_v1("").intern())
                                        .append(ServerManager.getServer(serverType)).toString());
                                // The retry re-resolves the server and forwards to the same outer
                                // callback.
                                fetchByCallback(callback);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String msg) {
                        GtcLog.error(XorStringDecoder._se_v1("").intern().concat(String.valueOf(msg)));
                        if (callback != null) {
                            callback.onSuccess(msg);
                        }
                    }

                    @Override
                    public void onComplete(Map<String, String> cached, Map<String, String> fetched) {
                        // The server is confirmed before the caller's onComplete runs, so the
                        // caller already sees it as confirmed.
                        ServerManager.confirmServer(XorStringDecoder._se_v1("").intern(), server);
                        if (callback != null) {
                            callback.onComplete(cached, fetched);
                        }
                    }
                })
                .build();

        return HttpExecutor.execute(GtcProvider.context(), request);
    }

    /**
     * Receives only the freshly fetched map, and only from fetchConfig when no cached copy
     * existed.
     */
    public interface ResultCallback {
        void onResult(Map<String, String> payload);
    }
}
