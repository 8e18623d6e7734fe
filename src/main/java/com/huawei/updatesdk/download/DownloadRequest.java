/*
 * Plain mutable bean with no checks: size and offset start at 0 and the strings at null until set,
 * and nothing keeps offset within size.
 */
package com.huawei.updatesdk.download;

/** An APK to download: where from, its size and hash, the app it is for, and how much has come. */
public class DownloadRequest {
    private String packageName;

    private String url;

    private long size;

    private String hash;

    /**
     * For example, size 1000 and offset 400 leave 600 still to come.
     */
    private long offset;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
