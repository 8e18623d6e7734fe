/*
 * Callback that receives a download's status, progress, total and resulting file.
 */
package com.huawei.hms.availableupdate;

import java.io.File;

public interface DownloadListener {
    void onDownloadStatus(int status, int progress, int total, File file);
}
