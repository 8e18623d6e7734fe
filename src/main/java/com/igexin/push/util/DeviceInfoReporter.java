/*
 * Builds a separator-joined text describing the app and device and uploads it from a background
 * thread when a day has passed since the last stored attempt. reportDeviceInfoAsync checks
 * isReportDue against a timestamp kept in PropertyFile, stores the new timestamp, places
 * buildDeviceInfo's text in a JSON object and posts the ByteCodec-encoded JSON to the BI upload
 * URL from SDKUrlConfig. buildDeviceInfo gets the manifest app id through readAppId and appends
 * CryptoHelper.loadError.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.lib.codec.ByteCodec;
import com.igexin.logging.DebugLog;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.cache.PropertyFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoReporter {

    private static final int TIMEOUT_MILLIS = 10000;
    private static final String EMPTY_STRING = "";

    /**
     * Receives the outcome on the worker thread, not on the thread that called
     * reportDeviceInfoAsync.
     */
    public interface UploadCallback {
        void onResult(boolean success);
    }

    // True when more than a day has passed since the last report
    public static boolean isReportDue() {
        boolean due = false;
        try {
            // If reading the stored timestamp throws, the report counts as not due; a clock set
            // backwards makes elapsed negative, which is also not due.
            long lastTime = PropertyFile.getInstance().getLong(XorStringDecoder.decodeString("").intern());
            long elapsed = System.currentTimeMillis() - lastTime;
            // 86400000 ms is 24 hours, and exactly 24 hours is not yet due because the test is
            // strict.
            if (elapsed > 86400000L) {
                due = true;
            }
        } catch (Exception ignored) {
        }
        return due;
    }

    private static String collectDeviceInfo(Context context) {
        return buildDeviceInfo(context);
    }

    private static boolean checkReportDue() {
        return isReportDue();
    }

    public static String buildDeviceInfo(Context context) {
        String packageName = context.getPackageName();
        String appId = readAppId(context, packageName);

        String version = Build.VERSION.SDK;
        String release = Build.VERSION.RELEASE;
        // Path of a file inside the app's native library directory; only whether it exists goes
        // into the report.
        String soPath = context.getApplicationInfo().nativeLibraryDir + File.separator + XorStringDecoder.decodeString("").intern();
        File soFile = new File(soPath);
        StringBuilder sb = new StringBuilder();
        // Field order: time, app id, a fixed text, the file-exists flag, device detail, model,
        // SDK, release, context detail, runtime detail, package name, then loadError when present.
        String dateFormat = XorStringDecoder.decodeString("").intern();
        sb.append(new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date()));
        String separator = XorStringDecoder.decodeString("").intern();
        sb.append(separator);
        // A null app id is appended as the text null.
        sb.append(appId).append(separator);
        sb.append(XorStringDecoder.decodeString("").intern()).append(separator);
        sb.append(soFile.exists()).append(separator);
        // A null device detail becomes the empty string so the field count stays the same;
        // getDeviceDetail is called twice here.
        sb.append(PackageScanner.getDeviceDetail() == null ? EMPTY_STRING : PackageScanner.getDeviceDetail()).append(separator);
        sb.append(Build.MODEL).append(separator);
        sb.append(version).append(separator);
        sb.append(release).append(separator);
        sb.append(PackageScanner.getContextDetail(context)).append(separator);
        sb.append(PackageScanner.getRuntimeDetail()).append(separator);
        sb.append(packageName);

        // Reading this field runs CryptoHelper's static initializer on first use, which attempts
        // the key load; a null value leaves the trailing field out.
        if (CryptoHelper.loadError != null) {
            sb.append(separator).append(CryptoHelper.loadError);
        }

        String result = sb.toString();
        DebugLog.log(XorStringDecoder.decodeString("").intern() + result);
        return result;
    }

    /** The app id that the app's manifest names in its meta-data. */
    public static String readAppId(Context context, String packageName) {
        // Returns null when the package is not found, the manifest has no meta-data, or the key is
        // absent; lookup exceptions are swallowed.
        String appId = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    appId = metaData.getString(XorStringDecoder.decodeString("").intern());
                }
            }
        } catch (Exception ignored) {
        }
        return appId;
    }

    public static void reportDeviceInfoAsync(final UploadCallback callback, final Context context) {
        // Each call starts a new thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    if (isReportDue()) {
                        // The timestamp is stored before the upload, so a failed upload still
                        // waits a full day before the next attempt.
                        PropertyFile.getInstance().put(
                                XorStringDecoder.decodeString("").intern(),
                                Long.valueOf(System.currentTimeMillis())
                        );
                        JSONObject payload = new JSONObject();
                        payload.put(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
                        payload.put(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
                        payload.put(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
                        // The device text is ByteCodec-encoded and turned back into a String with
                        // a named charset, and the whole JSON is encoded again for the request
                        // body.
                        payload.put(XorStringDecoder.decodeString("").intern(), new String(ByteCodec.encode(buildDeviceInfo(context).getBytes()), XorStringDecoder.decodeString("").intern()));

                        byte[] response = HttpUtil.post(SDKUrlConfig.getBiUploadServiceUrl(), ByteCodec.encode(payload.toString().getBytes()));
                        if (response != null) {
                            new String(response);
                        }
                        // Success means the post returned without throwing; a null response still
                        // counts as success.
                        success = true;
                    }
                } catch (Throwable t) {
                    DebugLog.log(XorStringDecoder.decodeString("").intern() + t.toString());
                }

                // Called in every case, with false when the report was not due or something threw.
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        }).start();
    }
}
