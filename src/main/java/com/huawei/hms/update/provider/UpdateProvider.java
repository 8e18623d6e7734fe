/*
 * onCreate sets up the provider's resolver from the provider context, and openFile maps each URI
 * through that resolver to a cache file. getLocalFile builds a separate resolver on every call,
 * for code that has only a Context. Every query and write entry point does nothing and returns
 * null or 0.
 */
package com.huawei.hms.update.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.huawei.hms.availableupdate.CacheFileResolver;

import java.io.File;
import java.io.FileNotFoundException;

// Serves the downloaded update files of the app's cache directory, read-only, by the URIs CacheFileResolver makes.
public class UpdateProvider extends ContentProvider {
    public final CacheFileResolver resolver = new CacheFileResolver();

    public static File getLocalFile(Context context, String fileName) {
        CacheFileResolver resolver = new CacheFileResolver();
        resolver.init(context);
        return resolver.getCacheFile(fileName);
    }

    @Override
    public boolean onCreate() {
        resolver.init(getContext());
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // fromUri gives null for any URI it cannot map, which becomes a FileNotFoundException
        // naming the URI.
        File file = resolver.fromUri(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode argument is ignored: the file is always opened read-only, so a caller asking
        // for write access still gets a read-only descriptor.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
