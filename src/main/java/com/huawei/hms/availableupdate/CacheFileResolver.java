/*
 * Maps files under one cache directory to Uris with a fixed scheme, and maps such Uris back to
 * files. init must be called with a Context first, because getCacheDirPath asserts the stored
 * context; that directory is resolved once, lazily, to the canonical external cache dir or, when
 * that is absent, the files dir. toUri goes through encodePath, which strips the cache prefix and
 * prepends a fixed encoded first segment. fromUri goes through decodePath, which checks that
 * segment and rejects any canonical result outside the cache directory. Failures yield null rather
 * than an exception.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

public class CacheFileResolver {
    /**
     * Init.
     *
     * @param context Context.
     */
    public void init(Context context) {
        // Once a context is stored, later calls leave it unchanged.
        if (null == this.context) {
            Checker.checkNonNull(context, XorStringDecoder._se_v1("").intern());
            this.context = context;
        }
    }

    /**
     * Make file to Canonical file.
     *
     * @param f File.
     * @return File.
     */
    public static File getCanonicalFile(File f) {
        if (null == f) {
            return null;
        }

        // The IOException is swallowed so that callers only need to check for null.
        try {
            return f.getCanonicalFile();
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Get Canonical file path.
     *
     * @param f file.
     * @return Canonical file path.
     */
    public static String getCanonicalPath(File f) {
        if (f == null) {
            return null;
        }

        try {
            return f.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    public Uri toUri(File f, String authorities) {
        String path = getCanonicalPath(f);
        if (path == null) {
            return null;
        }

        String encodedPath = encodePath(path);
        if (encodedPath == null) {
            return null;
        }

        return new Uri.Builder().scheme(XorStringDecoder._se_v1("").intern()).authority(authorities).encodedPath(encodedPath).build();
    }

    /**
     * Get file path in cache.
     *
     * @param uri Uri.
     * @return File path.
     */
    public File fromUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        if (encodedPath == null) {
            return null;
        }

        String path = decodePath(encodedPath);
        if (path == null) {
            return null;
        }

        return getCanonicalFile(new File(path));
    }

    /**
     * Get file in CacheDir.
     *
     * @param file String.
     * @return file File.
     */
    public File getCacheFile(String file) {
        String cacheDirPath = getCacheDirPath();
        if (cacheDirPath == null) {
            return null;
        }
        return getCanonicalFile(new File(cacheDirPath, file));
    }

    public final String encodePath(String path) {
        String cacheDirPath = getCacheDirPath();
        if (cacheDirPath == null) {
            return null;
        }

        // A path outside the cache directory produces no Uri.
        if (!path.startsWith(cacheDirPath)) {
            return null;
        }

        // When cacheDirPath does not end with the tested string, one extra character after the
        // prefix is skipped: for a 10-character cacheDirPath, the relative part starts at index
        // 11.
        int startIndex = cacheDirPath.endsWith(XorStringDecoder._se_v1("").intern()) ? cacheDirPath.length() : cacheDirPath.length() + 1;

        return Uri.encode(XorStringDecoder._se_v1("").intern()) + "" + path.substring(startIndex);
    }

    public final String decodePath(String path) {
        String cacheDirPath = getCacheDirPath();
        if (cacheDirPath == null) {
            return null;
        }

        // The search starts at index 1 to skip the leading slash; for "/seg/a.apk", pos is 4 and
        // the first segment is "seg".
        int pos = path.indexOf('/', 1);

        if (pos < 0) {
            return null;
        }

        String firstSegment = Uri.decode(path.substring(1, pos));
        if (!XorStringDecoder._se_v1("").intern().equals(firstSegment)) {
            // Reject paths whose first segment does not match.
            return null;
        }

        // The rest of the path is decoded, resolved against the cache directory and made
        // canonical, so ".." segments are collapsed before the prefix check below.
        String decodePath = getCanonicalPath(new File(cacheDirPath, Uri.decode(path.substring(pos + 1))));
        if (decodePath == null) {
            return null;
        }

        if (!decodePath.startsWith(cacheDirPath)) {
            return null;
        }

        return decodePath;
    }

    public final String getCacheDirPath() {
        Context context = Checker.assertNonNull(this.context, XorStringDecoder._se_v1("").intern());
        // The lock makes concurrent callers share one lazy lookup; a null result is not kept, so
        // the lookup repeats on the next call.
        synchronized (this) {
            if (cacheDir == null) {
                if (context.getExternalCacheDir() != null) {
                    cacheDir = getCanonicalPath(context.getExternalCacheDir());
                } else {
                    cacheDir = getCanonicalPath(context.getFilesDir());
                }
            }
            return cacheDir;
        }
    }

    /**
     * Set by init and read through getCacheDirPath.
     */
    public Context context;

    /**
     * Canonical cache directory path, filled lazily under the instance lock.
     */
    public String cacheDir;
}
