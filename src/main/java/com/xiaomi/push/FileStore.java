/*
 * Cache files live in per-name folders from getExternalFilesDir: prepareFiles moves a batch from
 * one folder to another, listFiles reads what is there, isWritable checks a file against the
 * dispatcher's size limit, and sendRecords broadcasts read records to the push service.
 */
package com.xiaomi.push;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.stats.sender.EventDispatcher;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/** The report cache folders under the app's external files, and the hand-over of read records to the push service. */
public class FileStore {

    /** The app's package, which also names the key of its cache files. */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The 16-byte cache key made from a uid. */
    public static byte[] getCacheKey(String uid) {
        try {
            // MD5 gives 16 bytes for any uid, the AES-128 key length AesCipher accepts.
            return MessageDigest.getInstance("MD5").digest(StringUtils.toUtf8(uid));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Moves the files of the source folder into the target folder, where they wait to be sent. */
    public static void prepareFiles(Context context, String source, String target) {
        File from = context.getExternalFilesDir(source);
        File to = context.getExternalFilesDir(target);
        // Nothing moves when either folder is unavailable, which getExternalFilesDir signals with
        // null, or when both names resolve to the same folder.
        File[] files = from == null || to == null || from.equals(to) ? null : from.listFiles();
        if (files != null) {
            for (File file : files) {
                // A file whose rename fails stays in the source folder and is tried again on a
                // later call.
                file.renameTo(new File(to, file.getName()));
            }
        }
    }

    public static File[] listFiles(Context context, String folder) {
        File dir = context.getExternalFilesDir(folder);
        // Folders inside are skipped; null means the folder is unavailable or could not be listed.
        return dir == null ? null : dir.listFiles(File::isFile);
    }

    public static void sendRecords(Context context, List<String> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
        // The extra must be an ArrayList, so any List is copied into one.
        intent.putStringArrayListExtra(XorStringDecoder._se_v1("").intern(), new ArrayList<>(records));
        context.sendBroadcast(intent);
    }

    /** A cache file takes more records while it is under the configured size. */
    public static boolean isWritable(Context context, String path) {
        // A missing file has length 0 and so counts as writable.
        return new File(path).length() < EventDispatcher.getInstance(context).getConfig().maxFileSize;
    }
}
