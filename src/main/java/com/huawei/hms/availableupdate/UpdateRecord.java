package com.huawei.hms.availableupdate;

import android.content.Context;

// The download resume record DownloadRecord under readable names: the received bytes and the total size.
public class UpdateRecord extends DownloadRecord {
    public void load(Context context, String packageName) {
        a(context, packageName);
    }

    public boolean matches(String url, int size, String hash) {
        return b(url, size, hash);
    }

    public int getReceivedBytes() {
        return a();
    }

    public int getTotalSize() {
        return b();
    }

    public void init(String url, int size, String hash) {
        a(url, size, hash);
    }

    public void setReceivedBytes(Context context, int received, String packageName) {
        a(context, received, packageName);
    }
}
