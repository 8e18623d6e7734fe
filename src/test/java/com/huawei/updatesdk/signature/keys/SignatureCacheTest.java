/*
 * Checks that the package signature cache gives no APK digest, both for a three-byte file in the
 * app's files directory and for an empty source path, and stores nothing under the package name.
 * It also checks that the signing-info reader returns null signer ids and keys for the same file.
 * The ContextHolder provider is created first, then one PackageInfo is built, passed to both
 * readers, and reused with its source path changed.
 */
package com.huawei.updatesdk.signature.keys;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.huawei.updatesdk.base.framework.context.ContextHolder;
import com.huawei.updatesdk.signature.cache.PackageSignatureCache;
import com.huawei.updatesdk.storage.KeyValueStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** APK digests and signing info. The digest algorithm and the parser's class and field names are hidden (""). */
@RunWith(RobolectricTestRunner.class)
public class SignatureCacheTest {
    @Test
    public void apkDigestIsNotTakenWithTheHiddenAlgorithmAndSigningInfoStaysEmptyWithoutTheHiddenParser() throws Exception {
        // Creates the ContextHolder content provider so its creation has run before the cache
        // singleton is used.
        Robolectric.buildContentProvider(ContextHolder.class).create();
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "other.apk");
        // The file only has to exist with some content; three bytes are not a valid APK.
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.sourceDir = apk.getPath();

        // Null means the digest was not computed, so nothing was stored for the package.
        assertNull(PackageSignatureCache.getInstance().getApkDigest(info));
        // the install state and the digest share the key "" + package: the absent digest is what stays
        assertNull(KeyValueStore.getInstance().getString(info.packageName));
        // Same PackageInfo, now with an empty source path, which covers the case of no readable
        // file.
        info.applicationInfo.sourceDir = "";
        assertNull(PackageSignatureCache.getInstance().getApkDigest(info));

        // Reads the same three-byte file directly; both result fields staying null shows that
        // nothing was parsed.
        SigningInfoReader.SigningInfo signing = SigningInfoReader.readSigningInfo(apk);
        assertNull(signing.signerIds);
        assertNull(signing.signerKeys);
    }
}
