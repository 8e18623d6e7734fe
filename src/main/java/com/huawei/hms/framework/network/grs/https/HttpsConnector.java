/*
 * Opens an HTTPS connection to a URL and prepares it for a request. It installs the socket factory
 * and hostname verifier built by SslUtils, sets connect and read timeouts, and adds a user-agent
 * header built from the context and service name. It returns null for an empty URL or a non-HTTPS
 * URL, and callers must check for that before connecting.
 */
package com.huawei.hms.framework.network.grs.https;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H0340455e;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.utils.UserAgentUtils;
import com.huawei.hms.framework.network.grs.ssl.SslUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnector {

    public static HttpsURLConnection openHttpsConnection(String urlString, Context context, String serviceName) throws IOException {
        // TextUtils.isEmpty is true for both null and "", so either returns null before any URL
        // parsing.
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }

        URL u = new URL(urlString);
        URLConnection conn = u.openConnection();
        String tag = H0340455e._se_v1("").intern();
        HttpsURLConnection httpsConn;
        if (conn instanceof HttpsURLConnection) {
            httpsConn = (HttpsURLConnection) conn;
        } else {
            Logger.w(tag, H0340455e._se_v1("").intern());
            return null;
        }
        // SslUtils turns setup failures into AssertionError, so that is caught here. The
        // connection is then still returned without the custom factory and verifier.
        try {
            httpsConn.setSSLSocketFactory(SslUtils.createSslSocketFactory(context));
            httpsConn.setHostnameVerifier(SslUtils.createHostnameVerifier());
        } catch (IllegalArgumentException | AssertionError e) {
            Logger.w(tag, H0340455e._se_v1("").intern());
        }
        // Both timeouts are in milliseconds, so each is ten seconds.
        httpsConn.setConnectTimeout(10000);
        httpsConn.setReadTimeout(10000);
        String userAgent = UserAgentUtils.getUserAgent(context, H0340455e._se_v1("").intern(), serviceName);
        Logger.d(tag, H0340455e._se_v1("").intern() + userAgent);
        httpsConn.setRequestProperty(H0340455e._se_v1("").intern(), userAgent);
        return httpsConn;
    }
}
