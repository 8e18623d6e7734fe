package com.huawei.hms.availableupdate;

// The download resume record DownloadRecord under the name FileDownloader uses.
public class UpdateRecord extends DownloadRecord {
}
