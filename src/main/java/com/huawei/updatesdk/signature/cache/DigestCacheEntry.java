/*
 * Plain mutable record of a package's digest, together with the install time and version code it
 * was computed at. Fields start as null, 0 and 0 until they are set, so an entry that was never
 * filled cannot be told apart from one stored with those values.
 */
package com.huawei.updatesdk.signature.cache;

/** A package's APK digest, with the install time and version it was taken at. */
public class DigestCacheEntry {
    private String digest;

    private long lastUpdateTime;

    private int versionCode;

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
