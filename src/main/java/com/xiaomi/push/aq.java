package com.xiaomi.push;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class aq extends FileStore {

    /** The app's package, which also names the key of its cache files. */
    public static String a(Context context) {
        return context.getPackageName();
    }

    /** The 16-byte cache key made from a uid. */
    public static byte[] a(String uid) {
        try {
            return MessageDigest.getInstance("MD5").digest(StringUtils.toUtf8(uid));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static boolean a(Context context, String path) {
        return isWritable(context, path);
    }

    public static void a(Context context, String source, String target) {
        prepareFiles(context, source, target);
    }

    public static void a(Context context, List<String> records) {
        sendRecords(context, records);
    }

    public static File[] b(Context context, String folder) {
        return listFiles(context, folder);
    }
}
