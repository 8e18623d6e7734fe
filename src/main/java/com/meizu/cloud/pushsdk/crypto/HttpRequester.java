/*
 * Sends a request body to one fixed URL, encrypted by EncryptionKeyManager, Base64-encoded and
 * gzip-compressed on the wire, and returns the status code and response text as an HttpResponse.
 * execute is the entry point. addSessionHeader attaches a session or key header, then doRequest
 * opens the connection, writes the body and reads the reply. A session value returned in a
 * response header is passed to EncryptionKeyManager.setSessionData, and addSessionHeader prefers
 * getSessionData over the key whenever it is non-empty. The private constructor runs
 * EncryptionKeyManager.init, and each request method relies on EncryptionKeyManager.getInstance()
 * afterwards.
 */
package com.meizu.cloud.pushsdk.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {
    private static final String TAG = "";
    private static final Object LOCK = new Object();
    /**
     * Built once by getInstance, so only the Context from the first call reaches
     * EncryptionKeyManager.init; Contexts passed later are ignored.
     */
    private static HttpRequester instance;

    private HttpRequester(Context context) {
        try {
            // Sets a JVM-wide system property from two XorStringDecoder strings; a failure is only
            // printed, so key-manager setup below still runs.
            System.setProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // Must happen before any request, since addSessionHeader and doRequest call
        // EncryptionKeyManager.getInstance().
        EncryptionKeyManager.init(context);
    }

    public static HttpRequester getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if(instance == null)
            synchronized(LOCK) {
                if(instance == null)
                    instance = new HttpRequester(context);
            }

        return instance;
    }

    // Adds the stored session data, or else the encoded key, as a request header.
    private Map<String, String> addSessionHeader(Map<String, String> headerMap) {
        // A null map is replaced with a new one, so callers may pass null; a non-null map is
        // changed in place, so the caller's own map gains the header.
        if(headerMap == null)
            headerMap = new HashMap<>(2);

        byte[] sessionData = EncryptionKeyManager.getInstance().getSessionData();
        // Session data wins; the key is sent only when session data is null or empty, and if both
        // are empty no header is added. Bytes become text with the platform default charset.
        if(sessionData != null && sessionData.length > 0) {
            String sessionText = new String(sessionData);
            DebugLogger.d(TAG, XorStringDecoder._se_v1("").intern() + sessionText);
            headerMap.put(XorStringDecoder._se_v1("").intern(), sessionText);
        } else {
            byte[] encodedKey = EncryptionKeyManager.getInstance().getEncodedEncryptedKey();
            if(encodedKey != null && encodedKey.length > 0) {
                String encodedKeyText = new String(EncryptionKeyManager.getInstance().getEncodedEncryptedKey());
                DebugLogger.d(TAG, XorStringDecoder._se_v1("").intern() + encodedKeyText);
                headerMap.put(XorStringDecoder._se_v1("").intern(), encodedKeyText);
            }
        }

        return headerMap;
    }

    private void writeGzipBody(HttpURLConnection connection, byte[] body) throws IOException {
        GZIPOutputStream out = null;
        try {
            // Wraps the connection's output stream, so bytes are compressed as they are written.
            out = new GZIPOutputStream(connection.getOutputStream());
            out.write(body);
            out.flush();
        } finally {
            if(out != null) {
                try {
                    // Closing finishes the gzip stream, writing its trailer, and closes the
                    // connection's output stream; errors while closing are ignored.
                    out.close();
                } catch(Exception ignored) {
                    ;
                }
            }
        }
    }

    // Stores the session data sent back by the server.
    private void processResponseHeader(URLConnection connection) {
        try {
            String headerValue = connection.getHeaderField(XorStringDecoder._se_v1("").intern());
            DebugLogger.d(TAG, XorStringDecoder._se_v1("").intern() + headerValue);
            // getHeaderField gives null for an absent header, so an absent or empty header leaves
            // the stored session unchanged.
            if(!TextUtils.isEmpty(headerValue)) {
                EncryptionKeyManager.getInstance().setSessionData(headerValue);
            }
        } catch (NullPointerException ignored) {
            ;
        }
    }

    private byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        try {
            int read;
            // Copies one byte at a time until end of stream, holding the whole response in memory;
            // the result is never null, and the caller closes inStream.
            while((read = inStream.read()) != -1) {
                outSteam.write(read);
            }

            return outSteam.toByteArray();
        } finally {
            try {
                outSteam.close();
            } catch (IOException ignored) {
                ;
            }
        }
    }

    // Encrypts the body, sends it gzip-compressed and returns the status code with the response body.
    private HttpResponse doRequest(String method, Map<String, String> headerMap, String body) throws Exception {
        HttpResponse response = null;
        if(body != null) {
            String encodedBody = null;
            // The body is turned into bytes with the platform default charset. If encrypt returns
            // null, encodedBody stays null and no body is written.
            byte[] encryptedBody = EncryptionKeyManager.getInstance().encrypt(body.getBytes());
            if(encryptedBody != null) {
                encodedBody = new String(Base64.encode(encryptedBody, Base64.NO_WRAP));
            }

            URL url = null;
            try {
                // A malformed URL returns null without connecting.
                url = new URL(XorStringDecoder._se_v1("").intern());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return response;
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Connect and read timeouts are 30000 ms each, that is 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            int responseCode;
            // Caller headers, including the one from addSessionHeader, are set after the four
            // fixed ones, so a caller header with the same name replaces a fixed value.
            if(headerMap != null && headerMap.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = headerMap.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            InputStream responseStream = null;

            try {
                if(encodedBody != null) {
                    // The body must be written before getResponseCode, which sends the request and
                    // ends the output phase.
                    this.writeGzipBody(connection, encodedBody.getBytes());
                }

                responseCode = connection.getResponseCode();
                // Built as soon as the status is known, so if a later step throws, the catch below
                // logs it and the method still returns this status with a null body.
                response = new HttpResponse(responseCode, null);
                DebugLogger.d(TAG, XorStringDecoder._se_v1("").intern() + responseCode);
                this.processResponseHeader(connection);
                this.logResponseHeader(connection);
                // HttpURLConnection throws IOException here for error statuses such as 404, which
                // lands in the catch and keeps the status-only response.
                responseStream = connection.getInputStream();
                byte[] responseBytes = null;
                if(responseStream != null) {
                    responseBytes = this.readStream(responseStream);
                    if(responseBytes != null) {
                        String responseText = new String(responseBytes);
                        DebugLogger.d(TAG, XorStringDecoder._se_v1("").intern() + responseText);

                        try {
                            JSONObject jsonObj = new JSONObject(responseText);
                            jsonObj.getInt(XorStringDecoder._se_v1("").intern());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if(responseBytes != null) {
                    response = new HttpResponse(responseCode, new String(responseBytes));
                } else {
                    response = new HttpResponse(responseCode, null);
                }
            } catch (Exception e) {
                DebugLogger.e(TAG, XorStringDecoder._se_v1("").intern() + e.getMessage());
            } finally {
                if(responseStream != null) {
                    try {
                        responseStream.close();
                    } catch (IOException ignored) {
                        ;
                    }
                }

                // Runs on success and on failure, so the connection is released either way.
                connection.disconnect();
            }
        }

        return response;
    }

    private void logResponseHeader(URLConnection connection) {
        try {
            String headerValue = connection.getHeaderField(XorStringDecoder._se_v1("").intern());
            DebugLogger.d(TAG, XorStringDecoder._se_v1("").intern() + headerValue);
        } catch (NullPointerException ignored) {
            ;
        }

    }

    /**
     * Returns null when body is null, the URL is malformed, or the request fails before a status
     * is read; exceptions are printed, never thrown to the caller.
     */
    public HttpResponse execute(String method, Map<String, String> headerMap, String body) {
        Map<String, String> headerMapWithCacheData = this.addSessionHeader(headerMap);
        HttpResponse httpResponse = null;

        try {
            httpResponse = this.doRequest(method, headerMapWithCacheData, body);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResponse;
    }

}
