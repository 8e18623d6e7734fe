/*
 * Describes one download; isValid requires a non-empty URL and hash and a positive size, so size 0
 * fails.
 */
package com.huawei.hms.availableupdate;

import android.text.TextUtils;

// What to download: the package's update file, its size in bytes and its hash.
public class DownloadParams {
    public String packageName;

    public String url;

    public int size;

    public String hash;

    public boolean isValid() {
        return !TextUtils.isEmpty(url) && size > 0 && !TextUtils.isEmpty(hash);
    }
}
