/*
 * Checks that the update provider maps its URIs to files under the external cache directory and
 * refuses others, and that the resolver maps such files back to URIs. The provider is created with
 * the authority used in every URI below. The test writes a three-byte file, reads it back through
 * openFile, then tries a path that climbs out of the cache and one with another first segment.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.huawei.hms.update.provider.UpdateProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The URI's first path segment is a hidden name (""), so the provider's URIs read content://authority//path;
// ContentResolver folds the "//" into "/", so the test hands the URIs to the provider as Android would deliver them.
@RunWith(RobolectricTestRunner.class)
public class CacheFileResolverTest {
    private static final String AUTHORITY = "com.pushsdk.hms.update.provider";

    @Test
    public void updateProviderServesCacheFilesByUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateProvider provider = Robolectric.buildContentProvider(UpdateProvider.class).create(AUTHORITY).get();
        File file = UpdateProvider.getLocalFile(app, "hms/update.apk");
        // getLocalFile yields a canonical path under the external cache, so the expected file is
        // made canonical too for the equality to hold.
        assertEquals(new File(app.getExternalCacheDir(), "hms/update.apk").getCanonicalFile(), file);
        // The hms directory does not yet exist under the cache, so it is made before the file is
        // written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1, 2, 3});

        Uri uri = Uri.parse("content://" + AUTHORITY + "//hms/update.apk");
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(provider.openFile(uri, "r"))) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
        assertThrows(FileNotFoundException.class,
            () -> provider.openFile(Uri.parse("content://" + AUTHORITY + "//../../shared_prefs/x.xml"), "r"));
        assertThrows(FileNotFoundException.class,
            () -> provider.openFile(Uri.parse("content://" + AUTHORITY + "/other/hms/update.apk"), "r"));

        CacheFileResolver cache = new CacheFileResolver();
        cache.init(app);
        // toUri yields the single-slash path in which the URI reaches the provider.
        assertEquals("/hms/update.apk", cache.toUri(file, AUTHORITY).getEncodedPath());
        assertEquals(AUTHORITY, cache.toUri(file, AUTHORITY).getAuthority());
        // A file outside the external cache directory has no URI, so toUri returns null.
        assertNull(cache.toUri(new File(app.getFilesDir(), "x.apk"), AUTHORITY));
    }
}
