package com.huawei.hms.availableupdate;

// DownloadParams under its short name.
public class h extends DownloadParams {
}
