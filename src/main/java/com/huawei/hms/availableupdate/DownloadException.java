/*
 * Checked exception for download failures, carrying only a message.
 */
package com.huawei.hms.availableupdate;

public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
