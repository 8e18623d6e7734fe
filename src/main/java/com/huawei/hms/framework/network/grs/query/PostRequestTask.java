/*
 * Performs one HTTPS request that uploads a string read from the PreferencesStore as its body,
 * then packages the outcome into a GrsResponse. Unlike GetRequestTask, it sets a request property,
 * enables output and writes the body before reading the status. A completed request and an
 * IOException both produce a response stamped with URL, index and wall-clock start and end times,
 * which is handed to the callback and returned. A null connection from HttpsConnector returns null
 * and skips the callback.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.PreferencesStore;
import com.huawei.hms.framework.network.grs.https.HttpsConnector;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class PostRequestTask extends BaseRequestTask implements Callable<GrsResponse> {
    private static final String TAG = "";

    public PostRequestTask(String url,
        int index,
        RequestCallback requestCallback,
        Context context,
        String serviceName,
        GrsBaseInfo grsBaseInfo,
        PreferencesStore preferencesStore) {
        // The base class keeps this store and call() reads the request body from it, so it must
        // not be null. A NullPointerException there would not be caught by the IOException
        // handler.
        super(url, index, requestCallback, context, serviceName, grsBaseInfo, preferencesStore);
    }

    @Override // java.util.concurrent.Callable
    public GrsResponse call() {
        // Starts at 0 to satisfy definite assignment for the setStartTime call after the catch
        // path.
        long startTime = 0;
        long endTime;
        GrsResponse grsResponse;
        Logger.i(TAG, XorStringDecoder._se_v1("").intern());
        // The monotonic clock gives the duration stored in GrsResponse, and the currentTimeMillis
        // values give wall-clock start and end.
        long startElapsed = SystemClock.elapsedRealtime();
        try {
            startTime = System.currentTimeMillis();
            HttpsURLConnection openHttpsConnection = HttpsConnector.openHttpsConnection(getUrl(), getContext(), getServiceName());
            // Returns null with no callback and no stamped fields, so callers must handle null.
            if (openHttpsConnection == null) {
                Logger.w(TAG, XorStringDecoder._se_v1("").intern());
                return null;
            }
            // The property and the method must be set before connect(), because HttpURLConnection
            // rejects changes to them once it is connected.
            openHttpsConnection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            openHttpsConnection.setRequestMethod(XorStringDecoder._se_v1("").intern());
            // setDoOutput(true) is needed before getOutputStream can be called, and setDoInput
            // keeps the response readable.
            openHttpsConnection.setDoOutput(true);
            openHttpsConnection.setDoInput(true);
            openHttpsConnection.connect();
            OutputStream outputStream = openHttpsConnection.getOutputStream();
            // The stored string is looked up by a constant key and encoded with a named charset.
            // An unsupported charset name throws UnsupportedEncodingException, which is an
            // IOException and so lands in the catch below.
            outputStream.write(getPreferencesStore().getString(XorStringDecoder._se_v1("").intern(), "").getBytes(XorStringDecoder._se_v1("").intern()));
            // Closing the stream finishes the body before getResponseCode waits for the reply.
            outputStream.close();
            int responseCode = openHttpsConnection.getResponseCode();
            InputStream inputStream = null;
            byte[] body = null;
            // The body is read only for 200 OK. Other statuses end with an empty array below,
            // never a null one.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    inputStream = openHttpsConnection.getInputStream();
                    body = IoUtils.toByteArray(inputStream);
                } finally {
                    IoUtils.closeSecure(inputStream);
                }
            }
            // Headers are captured before disconnect releases the connection.
            Map<String, List<String>> headerFields = openHttpsConnection.getHeaderFields();
            openHttpsConnection.disconnect();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            if (body == null) {
                body = new byte[0];
            }
            grsResponse = new GrsResponse(responseCode, headerFields, body, elapsedRealtime - startElapsed);
        } catch (IOException e) {
            long elapsedRealtime2 = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e);
            grsResponse = new GrsResponse(e, elapsedRealtime2 - startElapsed);
        }
        // Both paths meet here. URL, index and times are stamped before the callback sees the
        // response.
        grsResponse.setUrl(getUrl());
        grsResponse.setIndex(getIndex());
        grsResponse.setStartTime(startTime);
        grsResponse.setEndTime(endTime);
        if (getCallback() != null) {
            getCallback().onResponse(grsResponse);
        }
        return grsResponse;
    }
}
