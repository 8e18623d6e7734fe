/*
 * Contract for an HTTP transfer that writes a URL's byte range into a stream and can be cancelled
 * and closed.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

public interface HttpRequesterApi {
    int download(String url, OutputStream os, int startPos, int endPos, Context context)
        throws IOException, DownloadException;

    void cancel();

    void close();
}
