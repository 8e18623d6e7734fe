/*
 * Android creates content providers before Application.onCreate, so onCreate here serves as an
 * early start-up hook. It stores the application context in a static field for the SDK's other
 * classes. It also queues SdkManager's creation on the SDK's schedule queue instead of doing that
 * work here. Every data method answers null or 0.
 */
package com.getui.gtc.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.manager.SdkManager;

/**
 * Android installs this provider when the app's process starts: it keeps the application context for the SDK
 * and starts the GTC core on the SDK's queue. It serves no data.
 */
public class GtcProvider extends ContentProvider {

    /**
     * volatile so that the context set during onCreate is visible to code running on the schedule
     * queue's thread and on other threads.
     */
    private static volatile Context context;

    public static Context context() {
        return context;
    }

    public static void setContext(Context ctx) {
        if (ctx != null) {
            // Prefers the application context so the static field never holds an Activity or
            // another short-lived context; a null ctx leaves the previous value in place.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        setContext(getContext());
        // Calling the holder's getInstance only forces the SdkManager singleton to be built on the
        // queue, after the context above is set.
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                SdkManager.InstanceHolder.getInstance();
            }
        });
        // true tells Android the provider loaded successfully.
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
