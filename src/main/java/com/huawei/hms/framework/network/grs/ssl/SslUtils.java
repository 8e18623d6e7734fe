/*
 * Builds the TLS pieces for the HTTPS connector: a socket factory whose trust manager is read from
 * a file bundled in the app's assets, and a hostname verifier.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.H0340455e;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.CompositeTrustManager;
import unnamed.SecureHostnameVerifier;
import unnamed.TlsSocketFactory;

/**
 * ssl utilities helps create ssl instances for https connections.
 */
public class SslUtils {
    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            AssetManager manager = context.getAssets();
            InputStream in = manager.open(H0340455e._se_v1("").intern());
            CompositeTrustManager trustManager = new CompositeTrustManager(in, "");

            return new TlsSocketFactory(trustManager);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Checked errors from reading the asset or initialising TLS become an unchecked
            // AssertionError, so the method declares no exceptions. HttpsConnector catches this
            // error.
            throw new AssertionError(e);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        return new SecureHostnameVerifier();
    }
}
