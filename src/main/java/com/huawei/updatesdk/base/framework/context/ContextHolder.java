/*
 * instance stays null until Android calls onCreate, so getInstance and getBasePath must not be
 * used before the provider starts. The query, insert, delete and update entry points do nothing.
 */
package com.huawei.updatesdk.base.framework.context;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * Holds the app's context for the update SDK. Android creates it, as a provider of the manifest, when the app starts.
 */
public class ContextHolder extends ContentProvider {
    private static ContextHolder instance;

    public static ContextHolder getInstance() {
        return instance;
    }

    /** The SDK's own folder, named after this class, for its cache and downloads: a cancelled download empties it. */
    public String getBasePath() {
        // getContext is null before onCreate, so calling this too early throws
        // NullPointerException. The folder is only named here; it is not created.
        return new File(getContext().getFilesDir(), ContextHolder.class.getName()).getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        // A later provider creation replaces the static reference, so the last one created wins.
        instance = this;
        return true;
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
