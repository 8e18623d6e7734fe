/*
 * Returns a digest of an installed package's APK file and caches it at two levels: an in-memory
 * map keyed by package name, and a persistent KeyValueStore that keeps both the digest and a
 * string describing the package's state. A memory hit needs the same lastUpdateTime and
 * versionCode. On a miss, the stored state string shows whether the package changed, and the file
 * hash is recomputed only when it changed or no digest is stored. The single shared instance comes
 * from getInstance.
 */
package com.huawei.updatesdk.signature.cache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.storage.KeyValueStore;
import com.huawei.updatesdk.stringpool.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class PackageSignatureCache
{
    /**
     * Created lazily on the first getInstance call; the synchronized getter keeps two threads from
     * each creating one.
     */
    private static PackageSignatureCache instance;
    /**
     * In-memory layer, lost when the process ends; an entry is replaced whenever its update time
     * or version code no longer matches.
     */
    private final Map<String, DigestCacheEntry> signCache = new HashMap<>();
    
    private PackageSignatureCache()
    {
    }
    
    public static synchronized PackageSignatureCache getInstance()
    {
        if (instance == null) {
            instance = new PackageSignatureCache();
        }
        return instance;
    }
    
    public String getApkDigest(PackageInfo paramPackageInfo)
    {
        if ((paramPackageInfo == null) || (paramPackageInfo.packageName == null) || (TextUtils.isEmpty(paramPackageInfo.applicationInfo.sourceDir))) {
            return null;
        }
        DigestCacheEntry cachedEntry = this.signCache.get(paramPackageInfo.packageName);
        // Both values must match, so a reinstall with the same version code but a new update time
        // still misses.
        if ((cachedEntry != null) && (cachedEntry.getLastUpdateTime() == paramPackageInfo.lastUpdateTime) && (cachedEntry.getVersionCode() == paramPackageInfo.versionCode)) {
            return cachedEntry.getDigest();
        }
        // Parts are joined with no separator, e.g. time 1700, version 3, package "a.b" gives
        // "17003a.b".
        StringBuilder packageState = new StringBuilder().append(paramPackageInfo.lastUpdateTime).append(paramPackageInfo.versionCode).append(paramPackageInfo.packageName);
        String str1 = XorStringDecoder._se_v1("").intern() + paramPackageInfo.packageName;
        String str2 = XorStringDecoder._se_v1("").intern() + paramPackageInfo.packageName;
        // The stored package state differs when the package was updated since the digest was saved
        boolean packageChanged = !TextUtils.equals(packageState.toString(), KeyValueStore.getInstance().getString(str1));
        if (packageChanged)
        {
            // The new state is saved before hashing, so the next call with the same package state
            // sees no change.
            KeyValueStore.getInstance().putString(str1, packageState.toString());
        }
        String digest = KeyValueStore.getInstance().getString(str2);
        // When the state is unchanged, the persisted digest is reused, which avoids rehashing
        // after a restart empties the memory map.
        if ((TextUtils.isEmpty(digest)) || (packageChanged))
        {
            digest = FileUtils.computeFileHash(paramPackageInfo.applicationInfo.sourceDir, XorStringDecoder._se_v1("").intern());
            KeyValueStore.getInstance().putString(str2, digest);
        }
        cachedEntry = new DigestCacheEntry();
        cachedEntry.setDigest(digest);
        cachedEntry.setLastUpdateTime(paramPackageInfo.lastUpdateTime);
        cachedEntry.setVersionCode(paramPackageInfo.versionCode);
        // Overwrites any stale entry for this package name.
        this.signCache.put(paramPackageInfo.packageName, cachedEntry);
        return digest;
    }
}
