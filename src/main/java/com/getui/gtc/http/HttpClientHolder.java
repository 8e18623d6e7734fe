/*
 * Holds the single HTTP client shared by the config, download and report calls. Each request is
 * logged first and then checked for network availability before it is sent.
 */
package com.getui.gtc.http;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.log.GtcLog;

import java.io.IOException;

public final class HttpClientHolder {

  /**
   * Built once on class load. The field is public and not final, so replacing it changes the
   * client for every caller.
   */
  public static GtHttpClient httpClient = new GtHttpClient.Builder()
      .addInterceptor(new LoggerInterceptor(GtcLog.InstanceHolder.getInstance().logger))
      .addInterceptor(new Interceptor() {
        @Override
        public final Response intercept(Chain chain) throws IOException {
          // Offline requests fail with IllegalStateException, not IOException, so callers that
          // fail over on IOException do not switch servers for them.
          if (!NetworkUtil.isNetWorkAvailable(GtcProvider.context())) {
            throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
          }
          return chain.proceed(chain.request());
        }
      })
      .build();
}
