/*
 * Performs the same retrying HTTP exchange as HttpTask, adding signed headers, an encrypted upload
 * and a checked response. addHeaders attaches CryptoHelper session and signed info plus a
 * timestamp and a value derived from that timestamp and the payload. post encrypts the body with a
 * key digested from a request header before writing it. When signing is enabled, verifySignature
 * checks the response headers and decrypts the body. onRun rejects bodies above
 * SdkConfig.httpBodyLimitKb KiB and encodes a non-empty body once before the retry loop. An
 * attempt counts as success only when error is false and a body exists.
 */
package com.igexin.push.http;

import android.os.Process;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.core.io.IoUtils;
import com.igexin.logging.DebugLog;
import com.igexin.base.core.task.DelayedTask;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.PackageChecker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SignedHttpTask extends DelayedTask
{
    private static final int TIMEOUT_MS = 20_000;
    private static final int MAX_RETRIES = 3;
    public static final int TASK_ID = -2147483638;
    private static final String EMPTY = "";
    /**
     * Connection of the attempt in progress, cleared by getLock.
     */
    private HttpURLConnection connection;
    public HttpRequest data;

    public SignedHttpTask(HttpRequest request) {
        super(0);
        this.data = request;
    }

    /**
     * Like HttpTask.fetch, but it signs an empty payload via addHeaders. The 200 body then passes
     * through verifySignature, which can turn it into an error Result.
     */
    private SignedHttpTask.Result fetch(String str) {
        URL url;
        try {
            url = new URL(str);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
            connection.setDoInput(true);
            addHeaders(connection, null);
            byte[] response = readResponse(connection);
            if (response == null) {
                return new SignedHttpTask.Result(false, null);
            }
            SignedHttpTask.Result res = verifySignature(connection, response);
            return res;
        } catch (Throwable th) {
            return new SignedHttpTask.Result(false, null);
        } finally {
            getLock();
        }
    }

    /**
     * The headers are computed over the body as passed in, which is the IoUtils-encoded bytes from
     * onRun, before it is encrypted for upload.
     */
    private SignedHttpTask.Result post(String str, byte[] bArr) {
        DataOutputStream dataOutputStream = null;
        try {
            URL inputUrl = new URL(str);
            connection = (HttpURLConnection) inputUrl.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            addHeaders(connection, bArr);
            // decryptResponse builds the upload bytes by keying
            // CryptoHelper.encryptWithSecondaryKey with a digest of a header already on the
            // connection. The header-setting steps above must therefore run first.
            byte[] encryptedUploadBuffer = decryptResponse(bArr, connection);
            // A missing header or a crypto failure yields error=true and nothing is sent.
            if (encryptedUploadBuffer == null) {
                return new SignedHttpTask.Result(true, null);
            }

            connection.connect();
            dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.write(encryptedUploadBuffer, 0, encryptedUploadBuffer.length);
            dataOutputStream.flush();

            byte[] responseData = readResponse(connection);
            if (responseData == null) {
                return new SignedHttpTask.Result(false, null);
            }
            SignedHttpTask.Result res = verifySignature(connection, responseData);
            return res;
        } catch (Throwable th2) {
            return new SignedHttpTask.Result(false, null);
        }
        finally {
            IoUtils.closeQuietly(dataOutputStream);
            getLock();
        }
    }

    /**
     * Does nothing for a null connection. A null payload is replaced by an empty array, so
     * encryptText always receives an array. Each call takes a fresh timestamp, so every retry is
     * signed anew.
     */
    private static void addHeaders(HttpURLConnection httpURLConnection, byte[] bArr) {
        byte[] emptyArray = new byte[0];
        if (httpURLConnection == null) {
            return;
        }
        byte[] payload;
        if (bArr != null) {
            payload = bArr;
        } else {
            payload = emptyArray;
        }
        httpURLConnection.addRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        byte[] sessionKeyInfo = CryptoHelper.getSessionKeyInfo();
        // Converted with the platform default charset.
        String str = new String(sessionKeyInfo);
        httpURLConnection.addRequestProperty(XorStringDecoder._se_v1("").intern(), str);
        String signedInfo = CryptoHelper.buildSignedInfo();
        httpURLConnection.addRequestProperty(XorStringDecoder._se_v1("").intern(), signedInfo);
        // The same timestamp string is sent in its own header and passed with the payload to
        // encryptText, so both headers must come from this one call.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String co = CryptoHelper.encryptText(timeStamp, payload);
        httpURLConnection.addRequestProperty(XorStringDecoder._se_v1("").intern(), timeStamp);
        httpURLConnection.addRequestProperty(XorStringDecoder._se_v1("").intern(), co);
    }

    private void deliver(byte[] bArr) {
        try {
            data.onData(bArr);
        } catch (Exception unused) {
        }
    }

    /**
     * Returns the full body only for status 200; any other status or any exception gives null. The
     * stream is fetched before the status check, and the finally block closes it in every case.
     */
    private static byte[] readResponse(HttpURLConnection httpURLConnection) {
        InputStream inputStream = null;
        try {
            inputStream = httpURLConnection.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
                return byteArrayOutputStream.toByteArray();
            }
            return null;
        } catch (Exception unused) {
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Returns null when the header is absent, its value is null, or the crypto calls throw; the
     * exception is logged.
     */
    private static byte[] decryptResponse(byte[] bArr, HttpURLConnection httpURLConnection) {
        String intern = XorStringDecoder._se_v1("").intern();
        try {
            if (httpURLConnection.getRequestProperties().containsKey(intern)) {
                String requestProperty = httpURLConnection.getRequestProperty(intern);
                if (requestProperty != null) {
                    byte[] digest = CryptoHelper.computeDigest(requestProperty.getBytes());
                    return CryptoHelper.encryptWithSecondaryKey(bArr, digest);
                }
            }
        } catch (Throwable th) {
            DebugLog.print(XorStringDecoder._se_v1("").intern() + th.toString());
        }
        return null;
    }

    /**
     * With signing off, the bytes pass through unchanged as a success. With signing on, three
     * response headers are required: the first must equal a fixed string, and the second and third
     * must be present. A digest of the second header keys decryption of the body. encryptText over
     * the second header and the plaintext must equal the third header. Any mismatch or exception
     * gives (true, null).
     */
    private SignedHttpTask.Result verifySignature(HttpURLConnection httpURLConnection, byte[] bArr) {
        try {
            // Responses are only checked when signing is enabled
            if (!(data.signingEnabled && PackageChecker.hasHelperClass())) {
                return new SignedHttpTask.Result(false, bArr);
            }
            String headerField = httpURLConnection.getHeaderField(XorStringDecoder._se_v1("").intern());
            if (headerField == null
                    || !headerField.equals(XorStringDecoder._se_v1("").intern())) {
                DebugLog.print(XorStringDecoder._se_v1("").intern().concat(String.valueOf(headerField)));
                return new SignedHttpTask.Result(true, null);
            }
            String headerField2 = httpURLConnection.getHeaderField(XorStringDecoder._se_v1("").intern());
            if (headerField2 == null) {
                DebugLog.print(XorStringDecoder._se_v1("").intern());
                return new SignedHttpTask.Result(true, null);
            }
            String headerField3 = httpURLConnection.getHeaderField(XorStringDecoder._se_v1("").intern());
            if (headerField3 == null) {
                DebugLog.print(XorStringDecoder._se_v1("").intern());
                return new SignedHttpTask.Result(true, null);
            }
            byte[] digest = CryptoHelper.computeDigest(headerField2.getBytes());
            byte[] bArr2 = CryptoHelper.decryptWithSecondaryKey(bArr, digest);
            String co = CryptoHelper.encryptText(headerField2, bArr2);
            // Only a matching value releases the decrypted bytes; a null co fails the check.
            if (co != null && co.equals(headerField3)) {
                return new SignedHttpTask.Result(false, bArr2);
            }
            DebugLog.print(XorStringDecoder._se_v1("").intern());
            return new SignedHttpTask.Result(true, null);
        } catch (Throwable th) {
            DebugLog.print(XorStringDecoder._se_v1("").intern() + th.toString());
            return new SignedHttpTask.Result(true, null);
        }
    }

    /**
     * Same setup as fetch, including signed headers, without sending. The caller releases the
     * connection through getLock.
     */
    private HttpURLConnection openGet(String str) throws IOException {
        URL url = new URL(str);
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
        connection.setDoInput(true);
        addHeaders(connection, null);
        return connection;
    }

    /**
     * Same setup as post, including headers signed over bArr, without sending or encrypting.
     */
    private HttpURLConnection openPost(String str, byte[] bArr) throws IOException {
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
        addHeaders(connection, bArr);
        return connection;
    }

    /**
     * Disconnects and clears the field; a disconnect exception leaves the field set.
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

    private boolean getWakeLock() {
        return data.signingEnabled && PackageChecker.hasHelperClass();
    }

    @Override
    public final int getTaskId() {
        // Same value as TASK_ID.
        return -2147483638;
    }

    @Override
    public final void execute() {
        getLock();
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onRun() {
        super.onRun();
        Process.setThreadPriority(10);
        // With no request or url, neither callback runs.
        if (data == null || data.url == null) {
            getLock();
            DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        // Bodies above the configured size limit are not sent
        if (data.body == null || data.body.length <= SdkConfig.httpBodyLimitKb * 1024) {
            // Encoding happens once, so every retry sends the same encoded bytes. An empty array
            // stays unencoded but is non-null, so it still goes to post.
            if (data.body != null && data.body.length > 0) {
                data.body = IoUtils.encode(data.body);
            }

            for (int i = 0; i < MAX_RETRIES; i++) {
                SignedHttpTask.Result result;
                byte[] body2 = data.body;
                String str = data.url;
                if (body2 == null) {
                    result = fetch(str);
                } else {
                    result = post(str, body2);
                }
                // A verification failure sets error and counts as a failed attempt, so the next
                // retry is made.
                if (!result.error) {
                    byte[] bArr = result.body;
                    if (bArr != null) {
                        try {
                            data.onData(bArr);
                            return;
                        } catch (Exception ex) {
                            return;
                        }
                    }
                }
                // Last of the MAX_RETRIES attempts; keep this literal in step with MAX_RETRIES.
                if (i == 2) {
                    data.onError(new Exception(XorStringDecoder._se_v1("").intern()));
                }
            }

        } else {
            // An oversized body is never sent, and no callback runs.
            getLock();
            DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
        }
    }

    /**
     * Outcome of one attempt. error is true for signing or verification failures.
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
