/*
 * Sends a GZIP-compressed POST over HTTPS and returns the status code and the body as a string.
 * post opens the connection through openSecureConnection and writes the compressed body. It then
 * reads the normal stream or the error stream, depending on the status, through a pooled buffer.
 * The connection is kept in a field so that cancel can disconnect the request in progress.
 */
package com.huawei.updatesdk.net;

import android.content.Context;

import apkmanager.stringen.v1.H0340455e;

import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.stringpool.ByteArrayBuffer;
import com.huawei.updatesdk.stringpool.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.TlsSocketFactory;

public class HttpRequestClient {
    /**
     * Holds the connection opened by the most recent post. It is null until the first post, and
     * each post overwrites it.
     */
    private HttpURLConnection httpURLConnection = null;

    public static HttpsURLConnection openSecureConnection(String urlString, Context context) throws
            IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        URL u = new URL(urlString);
        // The cast throws ClassCastException if the URL does not open an HTTPS connection.
        HttpsURLConnection connection = (HttpsURLConnection) u.openConnection();
        javax.net.ssl.SSLSocketFactory mSSLSocketFactory = TlsSocketFactory.getInstance(context);
        connection.setSSLSocketFactory(mSSLSocketFactory);
        // Uses the Apache strict hostname verifier instead of the platform default.
        connection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return connection;
    }

    /**
     * Compresses the given bytes with GZIP.
     *
     * @param datas
     */
    private byte[] gzipCompress(byte[] datas) {
        final String tag = H0340455e._se_v1("").intern();
        final String msg = H0340455e._se_v1("").intern();
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        try {
            bos = new ByteArrayOutputStream();
            // The GZIP buffer size equals the input length. For example, a 200-byte body gets a
            // 200-byte buffer. An empty input gives a size of 0, which GZIPOutputStream rejects
            // with IllegalArgumentException, and that exception is not caught here.
            dos = new DataOutputStream(new GZIPOutputStream(bos, datas.length));
            dos.write(datas, 0, datas.length);
            dos.flush();
        } catch (IOException e) {
            ErrorLogger.logError(tag, msg, e);
        } finally {
            if (null != dos) {
                try {
                    // Closing the stream finishes the GZIP stream and writes its trailer into bos.
                    // That is why toByteArray is called only after the finally block.
                    dos.close();
                } catch (IOException e) {
                    ErrorLogger.logError(tag, msg, e);
                }
            }
        }
        return bos.toByteArray();
    }

    /**
     * post
     *
     * @param urlString
     * @param requestBody
     * @param charset
     * @param headerValue
     * @return The returned result.
     * @throws IOException
     */
    public HttpResponse post(String urlString, String requestBody, String charset, String headerValue, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpResponse res = new HttpResponse();
        DataOutputStream dos = null;
        BufferedInputStream bis = null;
        try {
            // The connection is stored in the field before any request setup, so cancel can
            // disconnect it at any point after this.
            httpURLConnection = openSecureConnection(urlString, context);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setRequestMethod(H0340455e._se_v1("").intern());
            httpURLConnection.setRequestProperty(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            httpURLConnection.setRequestProperty(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            httpURLConnection.setRequestProperty(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            httpURLConnection.setRequestProperty(H0340455e._se_v1("").intern(), headerValue);
            dos = new DataOutputStream(httpURLConnection.getOutputStream());
            // The body is encoded with the given charset and then compressed. An unknown charset
            // name throws UnsupportedEncodingException, which is an IOException.
            dos.write(gzipCompress(requestBody.getBytes(charset)));
            dos.flush();

            //get response
            int code = httpURLConnection.getResponseCode();
            res.statusCode = code;
            // Only 200 counts as success. Any other code, including other 2xx codes, is read from
            // the error stream, and its status code is kept in res.
            if (code == HttpURLConnection.HTTP_OK) {
                bis = new BufferedInputStream(httpURLConnection.getInputStream());
            } else {
                bis = new BufferedInputStream(httpURLConnection.getErrorStream());
            }

            ByteArrayBuffer bos = new ByteArrayBuffer();
            // The pool hands out 64 KiB buffers and keeps at most 32 for reuse.
            byte[] buffer = BufferPool.getInstance().obtain();
            int len = 0;
            // read returns -1 at the end of the stream. Only the first len bytes of each chunk are
            // appended, because the buffer may be partly filled.
            while (-1 != (len = bis.read(buffer))) {
                bos.append(buffer, len);
            }

            // The buffer goes back to the pool only after a complete read. If read throws, the
            // buffer is not returned.
            BufferPool.getInstance().recycle(buffer);
            res.body = bos.getString();
            return res;
        } finally {
            // This runs whether the read succeeded or threw, so the connection is dropped and both
            // streams are closed on every path.
            if (null != this.httpURLConnection) {
                this.httpURLConnection.disconnect();
            }
            FileUtils.closeQuietly(dos);
            FileUtils.closeQuietly(bis);
        }
    }

    /**
     * Disconnects whichever connection the latest post opened, and does nothing before the first
     * post.
     */
    public void cancel() {
        if (null != httpURLConnection) {
            httpURLConnection.disconnect();
        }
    }

    /**
     * Its fields are set only by post, which can reach these private members because it is in the
     * enclosing class.
     */
    public static class HttpResponse {

        private int statusCode;

        private String body;

        public int getStatusCode() {
            return statusCode;
        }

        public String getBody() {
            return body;
        }
    }
}
