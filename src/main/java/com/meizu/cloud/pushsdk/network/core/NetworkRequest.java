/*
 * Holds one HTTP request and sends it on the calling thread. execute and executeForBitmap choose
 * how the answer is read and both go through run. run connects, picks the body stream by status
 * code and hands the answer to a reader or an error mapper. It always closes the response
 * afterwards. connect places the parameters in the URL for GET, in a form body for POST, or in
 * multipart parts for UPLOAD.
 */
package com.meizu.cloud.pushsdk.network.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meizu.cloud.pushsdk.network.error.ErrorInfo;
import com.meizu.cloud.pushsdk.network.http.NetworkResponse;
import com.meizu.cloud.pushsdk.network.image.ImageLoader;
import com.meizu.cloud.pushsdk.network.image.StreamUtils;
import com.meizu.cloud.pushsdk.network.io.BodyReader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.function.Function;

/** One HTTP request, sent on the calling thread; its answer is read as text or as an image. */
public class NetworkRequest {
    /**
     * The method codes that HttpClient passes to the constructor; connect compares against them.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int UPLOAD = 2;

    private final String url;
    private final int method;
    private final Map<String, String> params;
    private final Map<String, File> files;
    /**
     * This is set by each execute call before sending, so it tells which kind of answer the last
     * call asked for.
     */
    private RequestType requestType = RequestType.STRING;

    public NetworkRequest(String url, int method, Map<String, String> params, Map<String, File> files) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.files = files;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /** A failed answer's error, as this request reports it. */
    public ErrorInfo transform(ErrorInfo error) {
        error.setDetails(url);
        return error;
    }

    /**
     * Reads the whole body as UTF-8 text. A failure while reading becomes an error callback rather
     * than an exception.
     */
    public com.meizu.cloud.pushsdk.network.response.Callback<String> execute() {
        requestType = RequestType.STRING;
        return run(response -> {
            try {
                return new com.meizu.cloud.pushsdk.network.response.Callback<>(
                        new String(BodyReader.create(response.getBody().getSource()).readBytes(), "UTF-8"), null);
            } catch (Exception e) {
                return new com.meizu.cloud.pushsdk.network.response.Callback<>(null, ImageLoader.createError(e));
            }
        }, error -> new com.meizu.cloud.pushsdk.network.response.Callback<>(null, error));
    }

    /**
     * The answer is decoded into an ARGB_8888 bitmap by ImageLoader; errors become a failed
     * Callback.
     */
    public Callback<Bitmap> executeForBitmap() {
        requestType = RequestType.BITMAP;
        return run(response -> ImageLoader.decodeBitmap(response, 0, 0, Bitmap.Config.ARGB_8888,
                ImageView.ScaleType.CENTER_INSIDE), Callback::failure);
    }

    /**
     * The caller's two functions build the result, so one run serves both the text and the bitmap
     * calls.
     */
    private <T> T run(Function<NetworkResponse, T> onAnswer, Function<ErrorInfo, T> onError) {
        NetworkResponse response = null;
        try {
            HttpURLConnection connection = connect();
            int code = connection.getResponseCode();
            // Status codes 400 and above use the error stream, because getInputStream throws for
            // them.
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            response = new NetworkResponse(code, body);
            if (!response.isSuccessful()) {
                // A failed status goes to onError, and the answer reader is never called.
                return onError.apply(ImageLoader.transformError(new ErrorInfo(response), this, code));
            }
            return onAnswer.apply(response);
        } catch (Exception e) {
            // Connection, write and read exceptions all go to onError, so run itself does not
            // throw them.
            return onError.apply(ImageLoader.createError(e));
        } finally {
            // This also runs after the early returns; response is still null if connect or
            // getResponseCode threw.
            StreamUtils.closeResponseBody(response, this);
        }
    }

    private HttpURLConnection connect() throws Exception {
        String query = query();
        HttpURLConnection connection = (HttpURLConnection) new URL(method == GET && !query.isEmpty()
                ? url + (url.contains("?") ? "&" : "?") + query : url).openConnection();
        // Connecting and reading each give up after 30 seconds.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        // POST sends the same encoded query string as a form body.
        if (method == POST) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(query.getBytes("UTF-8"));
            }
        } else if (method == UPLOAD) {
            // The boundary is the hex form of System.nanoTime(), so it differs from request to
            // request.
            String boundary = Long.toHexString(System.nanoTime());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                // The text fields are written first, each value as UTF-8; a null value is sent as
                // the text "null".
                for (Map.Entry<String, String> param : params.entrySet()) {
                    out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                            + "\"\r\n\r\n");
                    out.write(String.valueOf(param.getValue()).getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
                for (Map.Entry<String, File> file : files.entrySet()) {
                    out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + file.getValue().getName() + "\"\r\nContent-Type: "
                            + ImageLoader.getMimeType(file.getValue().getName()) + "\r\n\r\n");
                    // Each file is read fully into memory before it is written.
                    try (InputStream in = new FileInputStream(file.getValue())) {
                        out.write(BodyReader.create(in).readBytes());
                    }
                    out.writeBytes("\r\n");
                }
                // The closing boundary, ending in "--", marks the end of the multipart body.
                out.writeBytes("--" + boundary + "--\r\n");
            }
        }
        return connection;
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and joined with "&". {a:"1", b:"x y"} gives
     * "a=1&b=x+y", and no parameters give "".
     */
    private String query() throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return query.toString();
    }
}
