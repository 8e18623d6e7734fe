/*
 * Sends one report of a command number and a sequence string to a report server, trying other
 * servers after network failures. Each pass reads the current server and builds an encrypted JSON
 * POST with the command, the client id and the encoded sequence. When the call returns, that
 * server is confirmed with ServerManager and the loop ends. An IOException leads to switchServer
 * and another pass; any other exception, or a refused switch, is logged and rethrown.
 */
package com.getui.gtc.http;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.log.GtcLog;

import java.io.IOException;

import org.json.JSONObject;

public final class ReportClient {

  public static void report(String seq, int cmd) throws Exception {
    final String logPrefix = XorStringDecoder._se_v1("").intern();
    while (true) {
      final String server = ServerManager.getServer(XorStringDecoder._se_v1("").intern());
      try {
        // The request is rebuilt on every pass because its URL is formatted from the server chosen
        // for that pass.
        Request request = new Request.Builder()
            .url(String.format(XorStringDecoder._se_v1("").intern(), server))
            .method(XorStringDecoder._se_v1("").intern())
            .body(RequestBody.create(MediaType.parse(XorStringDecoder._se_v1("").intern()),
                new JSONObject()
                    .put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern())
                    .put(XorStringDecoder._se_v1("").intern(), String.valueOf(cmd))
                    .put(XorStringDecoder._se_v1("").intern(), ClientIdStore.clientId)
                    .put(XorStringDecoder._se_v1("").intern(),
                        new String(IOUtils.encode(seq.getBytes(), 0), XorStringDecoder._se_v1("").intern()))
                    .toString()))
            .cryptInterceptor(
                new GtRASCryptoInterceptor(ClientIdStore.appSecret,
                    ClientIdStore.appId))
            .tag(XorStringDecoder._se_v1("").intern() + cmd + XorStringDecoder._se_v1("").intern())
            .build();

        GtcLog.debug(logPrefix + cmd + XorStringDecoder._se_v1("").intern() + seq);

        // The response is not read or checked. Any call that returns without throwing is treated
        // as delivered and confirms the server on the next line.
        HttpClientHolder.httpClient.newCall(request).execute();
        ServerManager.confirmServer(XorStringDecoder._se_v1("").intern(), server);
        break;
      } catch (Exception e) {
        GtcLog.warn(logPrefix + cmd + XorStringDecoder._se_v1("").intern() + e.getMessage());
        // Only network errors try another server; the warning above is logged for every failure,
        // whether or not a retry follows.
        if (e instanceof IOException) {
          if (ServerManager.switchServer(XorStringDecoder._se_v1("").intern(), server)) {
            GtcLog.warn(logPrefix + cmd + XorStringDecoder._se_v1("").intern() + server
                + XorStringDecoder._se_v1("").intern() + ServerManager
                .getServer(XorStringDecoder._se_v1("").intern()));
            continue;
          }
        }
        throw e;
      }
    }
  }
}
