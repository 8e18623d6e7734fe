/*
 * Fetches one config value from a server with a blocking JSON POST, and offers a background
 * variant that passes the value to a callback. queryConfig builds a request object holding a
 * nested params object. That object carries the requested key, app and package identifiers, and up
 * to three optional cached values. The request goes through the shared HttpClientHolder client
 * with a crypto interceptor, and the value is read back from the same params name in the reply.
 * After an IOException it asks ServerManager for another server under the same server key and
 * rebuilds the whole request. Any other failure is rethrown.
 */
package com.getui.gtc.http;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.config2.DimConfigApplier;
import com.getui.gtc.log.GtcLog;

import java.io.IOException;

import org.json.JSONObject;

public final class ConfigClient {
  /**
   * Loops until a reply is parsed or an error is rethrown. Each pass rereads the current server,
   * so a switch made in the catch block takes effect on the next try.
   */
  public static String queryConfig(final String key) throws Exception {
    // Read once, outside the loop, because the same name labels the outgoing params object and is
    // also used to look up the object in the reply.
    final String paramsKey = XorStringDecoder._se_v1("").intern();
    while (true) {
      final String serverKey = XorStringDecoder._se_v1("").intern();
      final String server = ServerManager.getServer(serverKey);
      try {
        JSONObject jo = new JSONObject();
        jo.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());

        JSONObject params = new JSONObject();
        jo.put(paramsKey, params);

        // A null or empty key is simply left out of the request, yet the reply is still read under
        // this same name at the end.
        final String valKey = XorStringDecoder._se_v1("").intern();
        if (!TextUtils.isEmpty(key)) {
          params.put(valKey, key);
        }

        // 读取缓存中的可选参数，为空时不传
        DimConfigApplier.SingletonHolder.getInstance();
        DimRequest request =
            new DimRequest.Builder().key(XorStringDecoder._se_v1("").intern()).useExpiredCacheForReserve(true).build();

        // The cached value is cast to String, so a value of another type throws
        // ClassCastException. That is not an IOException, so it is rethrown without a server
        // switch.
        String firstDimValue = (String) DimManager.getInstance().get(request);
        if (!TextUtils.isEmpty(firstDimValue)) {
          params.put(XorStringDecoder._se_v1("").intern(), firstDimValue);
        }

        params.put(XorStringDecoder._se_v1("").intern(), ClientIdStore.appIdentifier);
        params.put(XorStringDecoder._se_v1("").intern(), GtcProvider.context().getPackageName());
        params.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());

        // 读取缓存中的可选参数，为空时不传
        DimConfigApplier.SingletonHolder.getInstance();
        request =
            new DimRequest.Builder().key(XorStringDecoder._se_v1("").intern()).useExpiredCacheForReserve(true).build();

        String secondDimValue = (String) DimManager.getInstance().get(request);
        if (!TextUtils.isEmpty(secondDimValue)) {
          params.put(XorStringDecoder._se_v1("").intern(), secondDimValue);
        }

        // 读取缓存中的可选参数，为空时不传
        DimConfigApplier.SingletonHolder.getInstance();
        request =
            new DimRequest.Builder().key(XorStringDecoder._se_v1("").intern()).useExpiredCacheForReserve(true).build();

        String thirdDimValue = (String) DimManager.getInstance().get(request);
        if (!TextUtils.isEmpty(thirdDimValue)) {
          params.put(XorStringDecoder._se_v1("").intern(), thirdDimValue);
        }

        String body = jo.toString();
        Request req = new Request.Builder()
            .url(String.format(XorStringDecoder._se_v1("").intern(), server)).method(XorStringDecoder._se_v1("").intern())
            .body(RequestBody.create(MediaType.parse(XorStringDecoder._se_v1("").intern()), body))
            .cryptInterceptor(new PtRASCryptoInterceptor(ClientIdStore.appSecret,
                ClientIdStore.appId))
            .tag(XorStringDecoder._se_v1("").intern())
            .build();

        // The whole response body is read into memory before parsing. A reply that is not a JSON
        // object makes the constructor below throw JSONException.
        Response response = HttpClientHolder.httpClient.newCall(req).execute();
        String result = response.body().string();

        JSONObject ret = new JSONObject(result);
        int code = ret.getInt(XorStringDecoder._se_v1("").intern());
        String msg = ret.getString(XorStringDecoder._se_v1("").intern());

        // A nonzero code becomes a plain Exception carrying the server's message. It is not an
        // IOException, so it ends the loop instead of causing failover.
        if (code != 0) {
          throw new Exception(msg);
        }

        // Throws JSONException if the reply lacks the params object or the requested value inside
        // it.
        return ret.getJSONObject(paramsKey).getString(valKey);
      } catch (Throwable t) {
        // Only IOException leads to failover. When switchServer returns false, no other server is
        // available for this key and the original error is rethrown.
        if (t instanceof IOException) {
          if (ServerManager.switchServer(serverKey, server)) {
            GtcLog.error(
                XorStringDecoder._se_v1("").intern() + server + XorStringDecoder._se_v1("").intern() + ServerManager.getServer(serverKey));
            continue;
          }
        }

        throw t;
      }
    }
  }

  public interface Callback {
    void onResult(String bundle);
  }

  /**
   * Returns at once; the query runs later on ScheduleQueue. A null callback still runs the query
   * but discards the result. Failures are only logged, so the callback is never told about an
   * error.
   */
  public static void requestConfigAsync(final String key, final Callback callback) {
    ScheduleQueue.getInstance().addSchedule(new Runnable() {
      @Override
      public final void run() {
        try {
          String result = queryConfig(key);
          if (callback != null) {
            callback.onResult(result);
          }
        } catch (Throwable e) {
          GtcLog.error(XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
      }
    });
  }
}
