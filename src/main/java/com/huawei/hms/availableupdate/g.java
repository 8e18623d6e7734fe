package com.huawei.hms.availableupdate;

import java.io.File;

// DownloadListener under its short name, with one more callback for a status about the params.
public interface g extends DownloadListener {
    void a(int status, int progress, int total, File file);

    void a(int status, h params);

    @Override
    default void onDownloadStatus(int status, int progress, int total, File file) {
        a(status, progress, total, file);
    }
}
