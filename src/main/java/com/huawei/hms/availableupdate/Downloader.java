/*
 * Maps f's two a methods onto cancel and download through default methods, so implementers write
 * only the named ones.
 */
package com.huawei.hms.availableupdate;

// A downloader is also an f, the name under which AsyncDownloader runs one on its background thread.
public interface Downloader extends f {
    void cancel();

    void download(DownloadListener listener, DownloadParams params);

    @Override
    default void a() {
        cancel();
    }

    @Override
    default void a(g listener, h params) {
        download(listener, params);
    }
}
