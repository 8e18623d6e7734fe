/*
 * Supplies the download layer with a shared factory instance, a cache directory under the app's
 * base path, and preconfigured HTTPS connections. openConnection has HttpRequestClient create the
 * connection with the held context. It then applies fixed timeouts, caching and redirect settings
 * and returns the connection unopened.
 */
package com.huawei.updatesdk.download;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.net.HttpRequestClient;
import com.huawei.updatesdk.base.framework.context.ContextHolder;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class ConnectionFactory {
    private static volatile ConnectionFactory instance;


    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized ConnectionFactory getInstance() {
        if (instance == null) {
            instance = new ConnectionFactory();
        }
        return instance;
    }

    /**
     * Returns an empty string rather than null when no base path is set and also when the
     * directory neither exists nor can be created, so callers must check for empty.
     */
    public static String getCacheDir() {
        String basePath = ContextHolder.getInstance().getBasePath();
        if (!TextUtils.isEmpty(basePath)) {
            String dirPath = basePath + XorStringDecoder._se_v1("").intern();
            File file = new File(dirPath);
            if (file.exists() || file.mkdirs()) {
                return dirPath;
            }
            return "";
        }
        return "";
    }

    public HttpsURLConnection openConnection(String url) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpsURLConnection openSecureConnection = HttpRequestClient.openSecureConnection(url, ContextHolder.getInstance().getContext());
        // The connect timeout is 7000 ms and the read timeout is 10000 ms; only setters run here,
        // so the caller still has to connect and read.
        openSecureConnection.setConnectTimeout(7000);
        openSecureConnection.setReadTimeout(10000);
        openSecureConnection.setUseCaches(false);
        openSecureConnection.setDoInput(true);
        openSecureConnection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        openSecureConnection.setInstanceFollowRedirects(true);
        return openSecureConnection;
    }
}
