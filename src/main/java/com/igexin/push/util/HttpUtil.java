/*
 * Sends HTTP requests through HttpURLConnection and hands back the raw response bytes. Request
 * parameters are turned into an encoded query by buildQuery, which is either appended to the URL
 * for GET-style calls (appendQuery via openGetConnection) or written as the request body (postForm
 * into postBytes); multipart uploads go through postMultipartBody instead. Every connection is
 * configured by openConnection and every response is read by readResponse, which prefers the error
 * stream when the server supplies one. No mutable state is shared: each call opens, uses and
 * disconnects its own connection, and checked exceptions are rethrown unchecked through
 * sneakyThrow.
 */
package com.igexin.push.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H0340455e;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Holds only static helpers; post is the single public method, and every other request path is
 * private.
 */
public class HttpUtil {
    
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_TAG = "";

    /**
     * Default for both connect and read timeouts set in openConnection; each caller in this class
     * overwrites both right after opening, so the values that apply are the caller's.
     */
    private static final int TIMEOUT_MS = 30000;
    
    private static final String METHOD_GET = "GET";

    private static final String EMPTY_KEY = "";
    private static final String EMPTY_VALUE = "";
    
    /**
     * Decodes the whole stream as text in the given charset, 256 chars at a time, and always
     * closes the stream, even when an unknown charset name makes the InputStreamReader constructor
     * throw.
     */
    private static String readStream(InputStream in, String charset) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
            StringWriter writer = new StringWriter();
            
            char[] buffer = new char[256];
            int count;
            while ((count = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, count);
            }
            
            return writer.toString();
        } finally {
            if (in != null) in.close();
        }
    }

    /**
     * Splits the header into segments and returns the trimmed value of the first segment with the
     * expected prefix; if that segment has no value it stops searching, and in that case, or for a
     * null or empty header, the fallback string on the last line is returned.
     */
    private static String extractHeaderValue(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            String[] segments = contentType.split(H0340455e._se_v1("").intern());
            for (String segment : segments) {
                segment = segment.trim();
                if (segment.startsWith(H0340455e._se_v1("").intern())) {
                    // The limit of 2 keeps any further separators inside the value instead of
                    // splitting it again.
                    String[] pair = segment.split(H0340455e._se_v1("").intern(), 2);
                    if (pair.length == 2 && !TextUtils.isEmpty(pair[1])) {
                        return pair[1].trim();
                    }
                    break;
                }
            }
        }
        return H0340455e._se_v1("").intern();
    }

    /**
     * Returns null only for a null or empty map; if every entry has an empty key or value, the
     * result is an empty string, so callers must treat both as "no query".
     */
    private static String buildQuery(Map<String, String> params, String charset) {
        try {
            if (params == null || params.isEmpty()) return null;

            String encoding = TextUtils.isEmpty(charset)
                ? H0340455e._se_v1("").intern()
                : charset;

            StringBuilder builder = new StringBuilder();
            boolean hasEntry = false;
            
            for (Map.Entry<String, String> param : params.entrySet()) {
                String key = param.getKey();
                String value = param.getValue();
                // Entries with an empty key or value are dropped. For example, with a="1", b=""
                // and c="x y", only a and c appear. Values are URL-encoded with the charset but
                // keys are appended as-is, and the order follows the map's iteration order.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // The separator goes before every entry except the first one kept, so skipped
                    // entries never leave a doubled separator.
                    if (hasEntry) {
                        builder.append(H0340455e._se_v1("").intern());
                    } else {
                        hasEntry = true;
                    }
                    builder.append(key).append(H0340455e._se_v1("").intern()).append(URLEncoder.encode(value, encoding));
                }
            }
            
            return builder.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Input and output are both enabled for every method, so the same connection type serves GET
     * reads and POST writes.
     */
    private static HttpURLConnection openConnection(URL url, String method, String contentType) {
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);

            conn.setRequestProperty(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
            conn.setRequestProperty(H0340455e._se_v1("").intern(), contentType);
            
            // A URL without an explicit port reports -1, so the scheme's default port is used
            // instead; for example, an http URL with no port gives host followed by 80.
            String host = url.getHost() + H0340455e._se_v1("").intern() + (url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
            conn.setRequestProperty(H0340455e._se_v1("").intern(), host);
            
            return conn;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A malformed base URL, or a malformed result, surfaces as an unchecked MalformedURLException
     * through sneakyThrow.
     */
    private static URL appendQuery(String baseUrl, String query) {
        try {
            URL url = new URL(baseUrl);
            if (TextUtils.isEmpty(query)) return url;

            String fullUrl;

            // The separator chosen depends on whether the base URL already carries a query, and it
            // is left out when the base URL already ends with it.
            if (TextUtils.isEmpty(url.getQuery())) {
                String separator = H0340455e._se_v1("").intern();
                if (baseUrl.endsWith(separator)) {
                    fullUrl = baseUrl + query;
                } else {
                    fullUrl = baseUrl + separator + query;
                }
            } else {
                String separator = H0340455e._se_v1("").intern();
                if (baseUrl.endsWith(separator)) {
                    fullUrl = baseUrl + query;
                } else {
                    fullUrl = baseUrl + separator + query;
                }
            }

            return new URL(fullUrl);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static URL buildGetUrl(String baseUrl, Map<String, String> params, String charset) {
        String query = buildQuery(params, charset);
        return appendQuery(baseUrl, query);
    }

    /**
     * Returns null instead of throwing if reading fails partway, so callers can get null rather
     * than a partial body; closing the buffered wrapper also closes the given stream.
     */
    private static byte[] readAll(InputStream in) {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            
            final byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }
    }
    
    /**
     * The result is the two fixed pieces around type, followed by data, all encoded in the given
     * charset.
     */
    private static byte[] encodeBody(String type, String data, String charset) throws UnsupportedEncodingException {
        String content = H0340455e._se_v1("").intern() + type + H0340455e._se_v1("").intern() + data;
        return content.getBytes(charset);
    }

    /**
     * The body must be fully written before readResponse, because reading the response is what
     * completes the exchange; the finally block closes the output stream before disconnecting.
     */
    private static byte[] postBytes(String url, String contentType, byte[] data, int connectTimeout, int readTimeout) {
        try {
            OutputStream out = null;
            HttpURLConnection conn = null;
            
            try {
                conn = openConnection(new URL(url), H0340455e._se_v1("").intern(), contentType);
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                out = conn.getOutputStream();
                out.write(data);

                byte[] response = readResponse(conn);
                return response;
            } finally {
                if (out != null) out.close();
                if (conn != null) conn.disconnect();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends the params through postForm, so they travel as an encoded request body via postBytes
     * rather than in the URL.
     */
    private static byte[] getWithParams(String url, Map<String, String> params, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        return postForm(url, params, H0340455e._se_v1("").intern(), connectTimeout, readTimeout);
    }

    private static byte[] fetchGet(String url, Map<String, String> params, int connectTimeout, int readTimeout, String charset) {
        HttpURLConnection conn = openGetConnection(url, params, connectTimeout, readTimeout, charset);
        try {
            return readResponse(conn);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * With no usable params, query is null and an empty body is sent; an empty-string query also
     * yields zero bytes.
     */
    private static byte[] postForm(String url, Map<String, String> params, String charset,
            int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        String contentType = H0340455e._se_v1("").intern() + charset;
        String query = buildQuery(params, charset);
        byte[] data = (query != null) ? query.getBytes(charset) : new byte[0];
        return postBytes(url, contentType, data, connectTimeout, readTimeout);
    }

    /**
     * Without files, the request degrades to a plain form post; with files, params must be
     * non-null, because postMultipartBody iterates it directly.
     */
    private static byte[] postMultipart(String url, Map<String, String> params, Map<String, ImageFile> files,
            int connectTimeout, int readTimeout) throws IOException {
        if (files == null || files.isEmpty()) {
            return postForm(url, params, H0340455e._se_v1("").intern(), connectTimeout, readTimeout);
        }
        return postMultipartBody(url, params, files, H0340455e._se_v1("").intern(), connectTimeout, readTimeout);
    }

    private static byte[] postMultipartBody(String url, Map<String, String> params, Map<String, ImageFile> files,
            String charset, int connectTimeout, int readTimeout) throws IOException {
        try {
            OutputStream dos = null;
            HttpURLConnection con = null;
            
            try {
                String boundaryPrefix = H0340455e._se_v1("").intern();
                // The boundary is the current time in milliseconds as decimal text, e.g. "12345",
                // so it is repeated in the header, before each part and in the closing line.
                String boundary = "" + System.currentTimeMillis();
                String contentType = H0340455e._se_v1("").intern() + charset + H0340455e._se_v1("").intern() + boundary;
                
                con = openConnection(new URL(url), H0340455e._se_v1("").intern(), contentType);
                con.setConnectTimeout(connectTimeout);
                con.setReadTimeout(readTimeout);
                dos = con.getOutputStream();
                
                // Encoded once and written before every text field and every file part; the
                // closing line built later uses a different suffix.
                byte[] boundaryLine = (boundaryPrefix + boundary + H0340455e._se_v1("").intern()).getBytes(charset);
                
                for (Map.Entry<String, String> param : params.entrySet()) {
                    String key = param.getKey();
                    String value = param.getValue();
                    // Field values are written as plain text without URL-encoding, unlike
                    // buildQuery.
                    String fieldData = H0340455e._se_v1("").intern() + key + H0340455e._se_v1("").intern() + value;
                    byte[] data = fieldData.getBytes(charset);
                    
                    dos.write(boundaryLine);
                    dos.write(data);
                }
                
                for (Map.Entry<String, ImageFile> fileEntry : files.entrySet()) {
                    ImageFile file = fileEntry.getValue();
                    
                    // A missing name is taken from the backing file only when that file exists;
                    // otherwise the header falls back to the default name below.
                    if (file.name == null && file.file != null && file.file.exists()) {
                        file.name = file.file.getName();
                    }
                    String fileName = file.name;
                    
                    if (file.mimeType == null) {
                        byte[] fileContent = file.getContent();
                        String bmpKey = H0340455e._se_v1("").intern();
                        String pngKey = H0340455e._se_v1("").intern();
                        String gifKey = H0340455e._se_v1("").intern();
                        String jpgKey = H0340455e._se_v1("").intern();
                        String signature = null;
                        
                        // Detect the image type from the file's leading magic bytes
                        if (fileContent != null && fileContent.length >= 10) {
                            // The checks run in the order gif, png, jpg, bmp, and the first match
                            // wins.
                            if (fileContent[0] == 0x47 && fileContent[1] == 0x49 && fileContent[2] == 0x46) {
                                signature = gifKey;
                            }
                            else if (fileContent[1] == 0x50 && fileContent[2] == 0x4e && fileContent[3] == 0x47) {
                                signature = pngKey;
                            }
                            else if (fileContent[6] == 0x4a && fileContent[7] == 0x46 && fileContent[8] == 0x49 && fileContent[9] == 0x46) {
                                signature = jpgKey;
                            }
                            else if (fileContent[0] == 0x42 && fileContent[1] == 0x4d) {
                                signature = bmpKey;
                            }
                        }
                        
                        // The chosen type is stored back on the ImageFile, so sending the same
                        // object again skips detection.
                        if (jpgKey.equals(signature)) {
                            file.mimeType = H0340455e._se_v1("").intern();
                        } else if (gifKey.equals(signature)) {
                            file.mimeType = H0340455e._se_v1("").intern();
                        } else if (pngKey.equals(signature)) {
                            file.mimeType = H0340455e._se_v1("").intern();
                        } else if (bmpKey.equals(signature)) {
                            file.mimeType = H0340455e._se_v1("").intern();
                        } else {
                            file.mimeType = H0340455e._se_v1("").intern();
                        }
                    }
                    String mimeType = file.mimeType;
                    
                    String fileData = H0340455e._se_v1("").intern()
                            + H0340455e._se_v1("").intern()
                            + H0340455e._se_v1("").intern()
                            + (TextUtils.isEmpty(fileName) ? H0340455e._se_v1("").intern() : fileName) 
                            + H0340455e._se_v1("").intern()
                            + mimeType 
                            + H0340455e._se_v1("").intern();
                    
                    byte[] header = fileData.getBytes(charset);
                    dos.write(boundaryLine);
                    dos.write(header);

                    // Content is fetched again for the body; if it is null, only the part header
                    // is written.
                    byte[] body = file.getContent();
                    if (body != null) {
                        dos.write(body);
                    }
                }
                
                byte[] endLine = (boundaryPrefix + boundary + H0340455e._se_v1("").intern()).getBytes(charset);
                dos.write(endLine);

                byte[] response = readResponse(con);
                return response;
            } finally {
                if (dos != null) dos.close();
                if (con != null) con.disconnect();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Uses a fixed content type and 10-second connect and read timeouts; any failure, checked or
     * not, reaches the caller unchecked.
     */
    public static byte[] post(String uri, byte[] data) {
        return postBytes(uri, H0340455e._se_v1("").intern(), data, 10000, 10000);
    }

    /**
     * getErrorStream is non-null when the server reported an error and sent a body; that body is
     * then returned as bytes in the platform default charset. Otherwise getInputStream is read,
     * and an error status without a body makes it throw, which is rethrown.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        try {
            InputStream errorStream = conn.getErrorStream();
            if (errorStream == null) {
                InputStream in = conn.getInputStream();
                return readAll(in);
            } else {
                String error = readErrorResponse(conn);
                return error.getBytes();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    private static String readErrorResponse(HttpURLConnection conn) throws IOException {
        // The charset for decoding comes from the response's Content-Type parameter, or from the
        // fallback in extractHeaderValue when absent.
        String contentType = extractHeaderValue(conn.getContentType());
        String body = readStream(conn.getErrorStream(), contentType);
        
        // An empty error body is turned into an IOException carrying the status code and message,
        // so the caller never receives an empty error payload.
        if (TextUtils.isEmpty(body)) {
            throw new IOException(conn.getResponseCode() + H0340455e._se_v1("").intern() + conn.getResponseMessage());
        }
        return body;
    }

    /**
     * Params go into the URL rather than the body, and charset is used both for value encoding and
     * in the content-type header.
     */
    private static HttpURLConnection openGetConnection(String url, Map<String, String> params,
            int connectTimeout, int readTimeout, String charset) {
        String contentType = H0340455e._se_v1("").intern() + charset;
        String baseUrl = url;
        String query = buildQuery(params, charset);
        URL finalUrl = appendQuery(baseUrl, query);
        
        HttpURLConnection conn = openConnection(finalUrl, H0340455e._se_v1("").intern(), contentType);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }

    private static byte[] buildMultipartHeader(String fieldName, String fileName, String charset) 
            throws UnsupportedEncodingException {
        // The field name is replaced by a default when empty, while fileName is inserted as given.
        String headerContent = H0340455e._se_v1("").intern()
                + H0340455e._se_v1("").intern()
                + H0340455e._se_v1("").intern()
                + (TextUtils.isEmpty(fieldName) ? H0340455e._se_v1("").intern() : fieldName)
                + H0340455e._se_v1("").intern()
                + fileName
                + H0340455e._se_v1("").intern();
        return headerContent.getBytes(charset);
    }
    
    /**
     * Same path as fetchGet with a fixed charset.
     */
    private static byte[] getWithEncoding(String url, Map<String, String> params, int connectTimeout, int readTimeout) {
        return fetchGet(url, params, connectTimeout, readTimeout, H0340455e._se_v1("").intern());
    }
    /**
     * Performs the same steps as fetchGet with a fixed charset, disconnecting in finally whether
     * reading succeeds or throws.
     */
    private static byte[] getQuietly(String url, Map<String, String> params, int connectTimeout, int readTimeout) {
        HttpURLConnection conn = openGetConnection(url, params, connectTimeout, readTimeout, H0340455e._se_v1("").intern());
        try {
            return readResponse(conn);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    // Rethrows any throwable without requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write "throw sneakyThrow(t)",
        // which satisfies the compiler's flow checks; the method never returns. Because the cast
        // is erased at runtime, the original throwable propagates unchanged, e.g. an IOException
        // from getOutputStream reaches post's caller unwrapped.
        throw (T) thrown;
    }
}
