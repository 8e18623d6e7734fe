/*
 * Uses a content provider only for its startup hook: Android creates declared providers before the
 * Application's onCreate runs, so module loading happens early. The loaded list is published in a
 * static field for other code to read, and the provider itself serves no data.
 */
package com.huawei.agconnect.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.agconnect.core.module.ServiceModuleLoader;

import java.util.List;

import unnamed.LoadedModule;

// Android creates this provider when the app starts: it loads the service modules listed on ServiceDiscovery.
public class ModuleInitProvider extends ContentProvider {
    /**
     * Null until onCreate has run; it is replaced, not merged, if the provider is created again.
     */
    public static List<LoadedModule> modules;

    @Override
    public boolean onCreate() {
        modules = new ServiceModuleLoader(getContext()).collectModules();
        // Returning true tells Android the provider started; loading failures are not caught here
        // and would propagate.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every data operation is a no-op: queries return no cursor and writes report zero rows.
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
