/*
 * Downloads a URL over HTTPS into a caller-supplied stream, optionally resuming from a byte offset
 * with a range header. download calls connect, which opens the connection, installs the factory
 * from TlsSocketFactory and sets timeouts; download then copies the body only when the status code
 * fits the kind of request. The volatile state field is shared across threads: connect sets it to
 * 0, cancel sets it to 1 so that the copy loop aborts with DownloadException, and close resets it
 * to -1 and disconnects. A non-HTTPS URL leaves the connection null, and download then returns -1.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.TlsSocketFactory;

public class HttpDownloader implements HttpRequesterApi {
    /**
     * -1 means idle or closed, 0 connected, and 1 cancel requested; the field is volatile so that
     * a cancel from another thread is seen by the copy loop.
     */
    public volatile int state = -1;

    public HttpsURLConnection connection;

    public HttpDownloader() {
    }

    @Override
    public int download(String url, OutputStream os, int startPos, int endPos, Context context) throws IOException, DownloadException {
        int response;
        InputStream is = null;
        try {
            connect(url, context);
            if (connection == null) {
                HMSLog.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                return -1;
            }
            connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
            // A range header is added only for a positive start; endPos is sent exactly as given.
            if (startPos > 0) {
                connection.addRequestProperty(XorStringDecoder._se_v1("").intern(),
                        XorStringDecoder._se_v1("").intern() + startPos + XorStringDecoder._se_v1("").intern() + endPos);
            }
            response = connection.getResponseCode();

            // A resumed request accepts only 206 and a full request only 200; any other code is
            // returned without reading the body, so a server answering 200 to a request with
            // startPos 500 writes nothing to os.
            if ((startPos > 0 && STATUS_CODE_PARTIAL == response) || (startPos <= 0 && STATUS_CODE_OK == response)) {
                is = connection.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is, STREAM_READ_BUFFER);
                copyStream(bis, os);
                os.flush();
            }
        } finally {
            // Only the input stream is closed here; the connection stays open until close is
            // called, and os belongs to the caller.
            IOUtils.closeQuietly(is);
        }
        return response;
    }

    @Override
    public void cancel() {
        // Only the flag is set; the transfer stops after the next completed read and write in
        // copyStream.
        state = 1;
    }

    /**
     * Close this http connection.
     */
    @Override
    public void close() {
        state = -1;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Copy stream
     *
     * @param sourceStream InputStream.
     * @param destStream OutputStream.
     * @throws IOException Such as socket closed.
     * @throws DownloadException If the download was cancelled.
     */
    public final void copyStream(InputStream sourceStream, OutputStream destStream) throws IOException, DownloadException {
        byte[] buf = new byte[STREAM_READ_BUFFER];
        int readBytes;
        while ((readBytes = sourceStream.read(buf)) != -1) {
            destStream.write(buf, 0, readBytes);
            // Cancellation is checked after each write, so up to one 4096-byte buffer can still
            // reach destStream after cancel.
            if (state == 1) {
                throw new DownloadException(XorStringDecoder._se_v1("").intern());
            }
        }
    }

    /**
     * Connect once.
     *
     * @param url String.
     * @param context Context.
     * @throws IOException Such as socket closed.
     */
    public final void connect(String url, Context context) throws IOException {
        String tag = XorStringDecoder._se_v1("").intern();
        // A connection still marked as open only produces an error log; a new connection is opened
        // regardless and replaces the field.
        if (state == 0) {
            HMSLog.e(tag, XorStringDecoder._se_v1("").intern());
        }

        URLConnection urlConnection = new URL(url).openConnection();
        if (urlConnection == null) {
            HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
            return;
        }

        // Any other connection type clears the field, which download reports as -1.
        if (urlConnection instanceof HttpsURLConnection) {
            connection = (HttpsURLConnection) urlConnection;

            try {
                TlsSocketFactory factory = TlsSocketFactory.getInstance(context);

                if (factory != null) {
                    connection.setSSLSocketFactory(factory);
                }
                connection.setSSLSocketFactory(factory);
            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException | KeyStoreException | IllegalArgumentException | IllegalAccessException e) {
                // Any failure while setting up the socket factory is logged and rethrown as
                // IOException, so callers handle a single exception type.
                HMSLog.e(tag, XorStringDecoder._se_v1("").intern() + e.getMessage());

                throw new IOException(XorStringDecoder._se_v1("").intern());
            }

            // Thirty-second connect and read timeouts limit how long download can block on one
            // step.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);

            // The connection is marked as open only after every setup step above has succeeded.
            state = 0;
        } else {
            HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
            connection = null;
        }
    }

    private static final int STREAM_READ_BUFFER = 4096;

    private static final int STATUS_CODE_OK = 200;

    private static final int STATUS_CODE_PARTIAL = 206;
}
