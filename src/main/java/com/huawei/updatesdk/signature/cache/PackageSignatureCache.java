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
    private static PackageSignatureCache instance;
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
        DigestCacheEntry locala = this.signCache.get(paramPackageInfo.packageName);
        if ((locala != null) && (locala.getLastUpdateTime() == paramPackageInfo.lastUpdateTime) && (locala.getVersionCode() == paramPackageInfo.versionCode)) {
            return locala.getDigest();
        }
        StringBuilder localStringBuilder1 = new StringBuilder().append(paramPackageInfo.lastUpdateTime).append(paramPackageInfo.versionCode).append(paramPackageInfo.packageName);
        String str1 = XorStringDecoder._se_v1("").intern() + paramPackageInfo.packageName;
        String str2 = XorStringDecoder._se_v1("").intern() + paramPackageInfo.packageName;
        // The stored package state differs when the package was updated since the digest was saved
        boolean bool = !TextUtils.equals(localStringBuilder1.toString(), KeyValueStore.getInstance().getString(str1));
        if (bool)
        {
            KeyValueStore.getInstance().putString(str1, localStringBuilder1.toString());
        }
        String localObject = KeyValueStore.getInstance().getString(str2);
        if ((TextUtils.isEmpty(localObject)) || (bool))
        {
            localObject = FileUtils.computeFileHash(paramPackageInfo.applicationInfo.sourceDir, XorStringDecoder._se_v1("").intern());
            KeyValueStore.getInstance().putString(str2, localObject);
        }
        locala = new DigestCacheEntry();
        locala.setDigest(localObject);
        locala.setLastUpdateTime(paramPackageInfo.lastUpdateTime);
        locala.setVersionCode(paramPackageInfo.versionCode);
        this.signCache.put(paramPackageInfo.packageName, locala);
        return localObject;
    }
}
