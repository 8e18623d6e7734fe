/*
 * Runs one HTTP exchange for an HttpRequest as a DelayedTask. onRun calls fetch when the request
 * has no body and post otherwise, retrying up to three times. The first non-null response body
 * goes to the request's onData; if the third attempt also yields none, onError is called. fetch
 * and post store their connection in the shared connection field and release it through getLock in
 * their finally blocks, so calls on one instance must not overlap.
 */
package com.igexin.push.http;

import android.os.Process;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.lib.codec.ByteCodec;
import com.igexin.base.core.io.IoUtils;
import com.igexin.logging.DebugLog;
import com.igexin.base.core.task.DelayedTask;
import com.igexin.push.util.PackageChecker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpTask extends DelayedTask
{
    /**
     * Returned by getTaskId; SignedHttpTask uses the same value.
     */
    public static final int TASK_ID = -2147483638;
    private static final String EMPTY = "";

    private static final int TIMEOUT_MS = 20_000;
    private static final int MAX_RETRIES = 3;

    /**
     * Connection of the attempt in progress. It is set by fetch, post, openGet and openPost and
     * cleared by getLock.
     */
    private HttpURLConnection connection;
    /**
     * Supplies the url, the optional body and the onData/onError callbacks. A null body routes
     * onRun to fetch, a non-null one to post.
     */
    public HttpRequest data;

    public HttpTask(HttpRequest request) {
        super(0);
        this.data = request;
    }

    /**
     * Sends a body-less request with 20 s connect and read timeouts. A Result carries bytes only
     * when readResponse saw HTTP 200; a bad URL, I/O failure or other status all give (false,
     * null), so callers must test the body rather than the error flag.
     */
    private HttpTask.Result fetch(String str) {
        URL url;
        try {
            url = new URL(str);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
            connection.setDoInput(true);

            byte[] buffer = readResponse(connection);
            if (buffer == null) {
                return new HttpTask.Result(false, null);
            }
            HttpTask.Result res = toResult(buffer);
            return res;
        } catch (Throwable th) {
            return new HttpTask.Result(false, null);
        } finally {
            // Runs on every exit, including the early return and exceptions, so the connection is
            // always disconnected and the field cleared.
            getLock();
        }
    }

    /**
     * Configures the connection with output enabled, no caching and redirects followed, then
     * writes the encoded body and reads the reply. Failures are reported the same way as in fetch.
     */
    private HttpTask.Result post(String str, byte[] bArr) {
        DataOutputStream dataOutputStream = null;
        try {
            URL url = new URL(str);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);

            // A null body returns error=true without connecting. onRun never reaches this because
            // it sends null bodies to fetch.
            if (bArr == null) {
                return new HttpTask.Result(true, null);
            }
            // The server receives the ByteCodec-encoded bytes, not the caller's raw array.
            byte[] encoded = ByteCodec.encode(bArr);
            connection.connect();
            dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.write(encoded, 0, encoded.length);
            dataOutputStream.flush();

            byte[] readResponse = readResponse(connection);
            if (readResponse == null) {
                return new HttpTask.Result(false, null);
            }
            HttpTask.Result res = toResult(readResponse);
            return res;
        } catch (Throwable th) {
            return new HttpTask.Result(false, null);
        }
        finally
        {
            // The stream is closed before getLock disconnects the connection it belongs to.
            IoUtils.closeQuietly(dataOutputStream);
            getLock();
        }
    }

    /**
     * Hands bytes to the callback and swallows any exception it throws.
     */
    private void deliver(byte[] bArr) {
        try {
            data.onData(bArr);
        } catch (Exception unused) {
        }
    }

    /**
     * Buffers the whole body in memory, 1024 bytes per read. Only status 200 returns bytes; any
     * other status opens the error stream so the finally block closes it, then returns null. Any
     * exception also returns null.
     */
    private static byte[] readResponse(HttpURLConnection httpURLConnection) {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
                return byteArrayOutputStream.toByteArray();
            } else {
                inputStream = httpURLConnection.getErrorStream();
                return null;
            }
        } catch (Exception unused) {
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Wraps response bytes as a successful Result with error false and the bytes as body.
     */
    private HttpTask.Result toResult(byte[] bArr) {
        try {
            return new HttpTask.Result(false, bArr);
        } catch (Throwable th) {
            DebugLog.print(XorStringDecoder._se_v1("").intern() + th.toString());
            return new HttpTask.Result(true, null);
        }
    }

    /**
     * Builds a connection set up like post's without connecting or sending. It is stored in the
     * field, so the caller must release it through getLock.
     */
    private HttpURLConnection openPost(String str) throws IOException {
        URL url = new URL(str);
        connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    /**
     * Builds a connection set up like fetch's without sending. The caller releases it through
     * getLock.
     */
    private HttpURLConnection openGet(String str) throws IOException {
        URL url = new URL(str);
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Disconnects and clears the field. If disconnect throws, the exception is ignored and the
     * field keeps its value.
     */
    private void getLock() {
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * True only when the request enables signing and PackageChecker.hasHelperClass also holds.
     */
    private boolean getWakeLock() {
        return data.signingEnabled && PackageChecker.hasHelperClass();
    }


    @Override
    public final int getTaskId() {
        return TASK_ID;
    }

    @Override
    public final void execute() {
        // Executing this task only releases a connection left in the field.
        getLock();
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onRun() {
        super.onRun();
        // Priority 10 is Android's background thread priority.
        Process.setThreadPriority(10);
        if (data != null && data.url != null) {
            // For example, if attempt 0 returns no body and attempt 1 returns bytes, onData runs
            // once and the loop ends. If all three attempts return no body, onError runs once.
            for (int i = 0; i < MAX_RETRIES; i++) {
                byte[] bArr;
                byte[] body2 = data.body;
                String str = data.url;
                if (body2 == null) {
                    // Only the body is checked, so post's (true, null) counts as a failed attempt
                    // like any other.
                    bArr = fetch(str).body;
                } else {
                    bArr = post(str, body2).body;
                }
                if (bArr != null) {
                    try {
                        // An exception from onData ends the task without a retry or onError.
                        data.onData(bArr);
                        return;
                    } catch (Exception ex) {
                        return;
                    }
                }
                // 2 is the index of the last of MAX_RETRIES attempts; this literal must change if
                // MAX_RETRIES does.
                if (i == 2) {
                    data.onError(new Exception(XorStringDecoder._se_v1("").intern()));
                }
            }

        } else {
            // With no request or url, neither callback runs; any connection is released and a
            // message logged.
            getLock();
            DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
        }
    }

    /**
     * Outcome of one attempt: an error flag plus the response bytes, which may be null.
     */
    public final class Result {
        public boolean error;
        public byte[] body;

        public Result(boolean z, byte[] builder) {
            error = z;
            body = builder;
        }
    }

}
