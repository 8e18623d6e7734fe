/*
 * Adds no behavior of its own; it builds the same encrypting interceptor from an app secret and
 * app id.
 */
package com.getui.gtc.base.http.crypt;

/** The report server's name for the same request crypto. */
public final class GtRASCryptoInterceptor extends PtRASCryptoInterceptor {

    public GtRASCryptoInterceptor(String appSecret, String appId) {
        super(appSecret, appId);
    }
}
