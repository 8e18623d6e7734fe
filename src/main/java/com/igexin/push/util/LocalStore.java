/*
 * Keeps the SDK's small on-disk state: an append-only file of timestamp records in the app's files
 * directory, an encrypted config file and an id file, plus a scan of other apps' encrypted cache
 * files. saveInBackground throttles and queues record writes, appendToFilesDir appends them, and
 * readRecords turns them into a batch of lines or clears the file when it grows stale.
 * saveConfigFile encrypts the header, timestamp, appId, clientId and app info with
 * PushConfig.encryptKey; readTimestamp, readConfigValue and readSecondField decrypt with that same
 * key. Most paths, keys and separators are decoded at runtime, and nearly every failure is logged
 * and turned into null, 0 or an empty result instead of being thrown.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.util.IOUtils;
import com.igexin.lib.core.crypto.CryptoUtils;
import com.igexin.logging.DebugLog;
import com.igexin.lib.core.task.TaskManager;
import com.igexin.lib.digest.DigestUtils;
import com.igexin.push.config.PushSettings;
import com.igexin.push.core.AppContext;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.PropertyFile;
import com.igexin.push.task.PushTask;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class LocalStore {
    private static final String EMPTY_SEPARATOR = "";
    private static final String EMPTY_SUFFIX = "";
    private static String recordPrefix = "";
    /**
     * Guards the records file: appendToFilesDir writes and readRecords reads while holding this
     * monitor, so a read never sees a half-written append.
     */
    private static final Object writeLock = new Object();

    /**
     * An empty string truncates the file to zero bytes (append=false), while any other string is
     * appended followed by a decoded terminator, which readRecords later splits on. Null context
     * or null text does nothing.
     */
    private static void appendToFilesDir (Context context, String s) {
        if (context == null
                || s == null) {
            return;
        }

        String decclr1 = context.getFilesDir().getPath();
        String path = decclr1 + XorStringDecoder.decodeString("").intern();
        synchronized (writeLock) {
            if (s.length() == 0) {
                writeBytes(s.getBytes(), path, false);
            } else {
                writeBytes((s + XorStringDecoder.decodeString("").intern()).getBytes(), path, true);
            }
        }
    }

    /**
     * Empties the records file through the truncate branch of appendToFilesDir. Nothing happens if
     * PushConfig.appContext is still null.
     */
    public static void clearFile () {
        appendToFilesDir(PushConfig.appContext, "");
    }

    /**
     * XORs each clientId byte with the byte at the same index of PushConfig.clientIdMask, so the
     * mask must be at least as long as the id or the loop throws ArrayIndexOutOfBoundsException.
     * For example, 0x41 ^ 0x0F gives 0x4E. The result is Base64-encoded with DEFAULT flags, which
     * wrap lines and add a trailing newline, and stored in PropertyFile under a decoded key.
     */
    public static void storeEncodedKey () {

        byte[] decclr2 = PushConfig.clientId.getBytes();
        byte[] encodedKey = new byte[decclr2.length];

        for (int i = 0; i < decclr2.length; i++) {
            encodedKey[i] = (byte) (decclr2[i] ^ PushConfig.clientIdMask[i]);
        }
        PropertyFile instance3 = PropertyFile.getInstance();
        String encodToStr = Base64.encodeToString(encodedKey, Base64.DEFAULT);

        String tokenKey = XorStringDecoder.decodeString("").intern();

        instance3.putString(tokenKey, encodToStr);
    }

    /**
     * Creates a file at a decoded path if it is absent, then deletes it. The method returns true
     * whenever no Throwable is raised, whatever createNewFile and delete return, and false only
     * when something throws.
     */
    public static boolean probeWritable () {
        try {
            File clrpath = new File(XorStringDecoder.decodeString("").intern());
            if (!clrpath.exists()) {
                clrpath.createNewFile();
            }
            clrpath.delete();
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    public static void saveStringToFilesDir (Context context, String s) {
        appendToFilesDir(context, s);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception becomes false. loadCachedJsonFiles relies on this to skip cache files left by
     * uninstalled apps.
     */
    private static boolean isPackageInstalled (String packageName) {
        try {
            PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the id file's contents decoded with a decoded charset name, or null when readBytes
     * finds no file or decoding throws. appPath is only a log prefix; the file is read from
     * PushConfig.idFilePath as it stands.
     */
    public static String readIdFile () {
        String appPath = XorStringDecoder.decodeString("").intern();
        String s = null;
        try {
            String appPathFinal = appPath + PushConfig.idFilePath;

            DebugLog.log(appPathFinal);
            byte[] bytes = readBytes(PushConfig.idFilePath);
            if (bytes == null) {
                DebugLog.log(XorStringDecoder.decodeString("").intern());
            } else {
                s = new String(bytes, XorStringDecoder.decodeString("").intern());
                String clr = XorStringDecoder.decodeString("").intern();
                StringBuilder sb =
                        new StringBuilder(clr + s);

                DebugLog.log(sb.toString());
            }
        } catch (Exception e) {
            String exInfo = e.toString();
            StringBuilder sb =
                    new StringBuilder(appPath + exInfo);

            DebugLog.log(sb.toString());
        }
        return s;
    }

    /**
     * Overwrites the file, or appends to it when append is true. Any Exception is swallowed after
     * the stream is closed, so callers cannot tell that a write failed. Only Errors are rethrown,
     * after the close.
     */
    public static void writeBytes (byte[] bArr, String filePath, boolean append) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(filePath), append);
            fileOutputStream.write(bArr);
            try {
                fileOutputStream.close();
            } catch (Exception e2) {
            }
        } catch (Exception e3) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e4) {
                }
            }
        } catch (Throwable th2) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e5) {
                }
            }

            throw th2;
        }
    }

    /**
     * Returns true only when the stored PropertyFile flag is false and the SdkInitSwitch for this
     * context is also off. If either one enables the SDK, the result is false.
     */
    public static boolean isSdkDisabled (Context context) {
        return !PropertyFile.getInstance().getBoolean(XorStringDecoder.decodeString("").intern(), new boolean[0])
                && !new SdkInitSwitch(context).isSwitchOn();
    }

    /**
     * String.valueOf turns a null directory into the text "null", so when external storage is
     * unavailable the returned path begins with that text instead of throwing.
     */
    public static String getExternalFilesPath (Context context) {
        String ext = String.valueOf(context.getExternalFilesDir(XorStringDecoder.decodeString("").intern()));
        String extfinal = ext + XorStringDecoder.decodeString("").intern();
        return extfinal;
    }

    /**
     * Delegates to readSecondField, so it returns the second decrypted field of the file at
     * cfgPath.
     */
    private static String readFirstField (String cfgPath) {
        return readSecondField(cfgPath);
    }

    /**
     * Decrypts the config file with PushConfig.encryptKey, splits it on a decoded separator and
     * returns the third field (index 2). It returns null when the file is missing, has fewer than
     * three fields, holds a decoded sentinel in that field, or when decryption or splitting
     * throws.
     */
    public static String readConfigValue () {
        String path = PushConfig.configFilePath;
        String value = null;
        try {
            byte[] bytes = readBytes(path);
            if (bytes == null) {
                DebugLog.log(XorStringDecoder.decodeString("").intern());
                return null;
            }
            String contents = new String(CryptoUtils.decrypt(bytes, PushConfig.encryptKey));
            String[] split = contents.split(XorStringDecoder.decodeString("").intern());
            if (split.length > 2) {
                String field = split[2];
                if (field == null || !field.equals(XorStringDecoder.decodeString("").intern())) {
                    value = field;
                }
            }
        } catch (Exception e) {
        }
        DebugLog.log(XorStringDecoder.decodeString("").intern().concat(String.valueOf(value)));
        return value;
    }

    /**
     * Reads the file named prefix + cfgName + extension and decrypts it with candidate keys until
     * one produces text matching a decoded regex. It then returns the fourth field (index 3), or
     * null if no key fits, the field equals a decoded sentinel, or anything throws.
     */
    public static String readDecodedFile (String cfgName) {
        String colon = XorStringDecoder.decodeString("").intern();
        String fileName = colon + cfgName;
        String decclr7;
        try {

            String extension = XorStringDecoder.decodeString("").intern();

            decclr7 = fileName + extension;

            byte[] bArr = readBytes(decclr7);
            if (bArr == null) {
                return null;
            }
            // Candidates are tried in insertion order. A key derived from PushConfig.keySeed goes
            // first, but only when k1 is non-null, encryptKey equals k1 or k2, and keySeed is not
            // empty. Then come encryptKey, k2, a second decoded-seed key and k1, with a key from
            // PackageScanner.getKeySource last when that source is non-empty.
            List<String> arrayList = new ArrayList<String>();
            String k1 = DigestUtils.deriveKey(XorStringDecoder.decodeString("").intern());
            String k2 = DigestUtils.deriveKey("");
            if (k1 != null) {
                if (k1.equals(PushConfig.encryptKey)
                        || PushConfig.encryptKey.equals(k2)) {
                    if (!TextUtils.isEmpty(PushConfig.keySeed)) {
                        arrayList.add(DigestUtils.deriveKey(PushConfig.keySeed));
                    }
                }
            }
            // If encryptKey is null, the equals call above throws once k1 is non-null and differs
            // from it, and the outer catch then returns null.
            arrayList.add(PushConfig.encryptKey);
            arrayList.add(k2);
            arrayList.add(DigestUtils.deriveKey(XorStringDecoder.decodeString("").intern()));
            arrayList.add(k1);
            String f = PackageScanner.getKeySource();
            if (!TextUtils.isEmpty(f)) {
                arrayList.add(DigestUtils.deriveKey(f));
            }
            String format = XorStringDecoder.decodeString("").intern();
            String decrypted = null;
            // try each candidate key until the decrypted text has the expected shape
            for (String key : arrayList) {
                String candidate = new String(CryptoUtils.decrypt(bArr, key));
                if (Pattern.matches(format, candidate)) {
                    decrypted = candidate;
                    break;
                }
            }
            // Split fields are numbered from zero, so length > 3 guarantees that index 3 exists. A
            // decrypted text with three or fewer fields yields null.
            if (decrypted != null) {
                String[] fields = decrypted.split(XorStringDecoder.decodeString("").intern());
                if (fields.length > 3) {
                    String value = fields[3];
                    if (value != null) {
                        String clrend = XorStringDecoder.decodeString("").intern();
                        if (value.equals(clrend)) {
                            return null;
                        }
                    }
                    return value;
                }
            }
            return null;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lists the directory at cfgPath and builds one JSONObject for each usable cache file left by
     * another installed app. It returns null when the directory does not exist or when anything
     * escapes to the outer catch, and an empty list when no file qualifies.
     */
    public static List<JSONObject> loadCachedJsonFiles (String cfgPath) {
        List<JSONObject> arrayList = new ArrayList<JSONObject>();
        try {
            File file = new File(cfgPath);
            if (!file.exists()) {
                return null;
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    File file2 = listFiles[i];
                    if (file2 != null) {
                        if (file2.isFile()) {
                            // A file is kept only if a decoded marker occurs after the first
                            // character of its name and the name is not one of four decoded
                            // excluded names.
                            if (file2.getName().indexOf(XorStringDecoder.decodeString("").intern()) > 0) {
                                if (!file2.getName().equals(XorStringDecoder.decodeString("").intern())) {
                                    if (!file2.getName().equals(XorStringDecoder.decodeString("").intern())) {
                                        if (!file2.getName().equals(XorStringDecoder.decodeString("").intern())) {
                                            if (!file2.getName().equals(XorStringDecoder.decodeString("").intern())) {
                                                file2.getName();
                                                // Drops the last three characters of the file name
                                                // to get a package name, so a 20-character name
                                                // yields a 17-character package name. Cache files
                                                // belonging to our own package are skipped.
                                                String pkgName = file2.getName().substring(0, file2.getName().length() - 3);
                                                if (isPackageInstalled(pkgName)) {

                                                    if (!PushConfig.appContext.getPackageName().equals(pkgName)) {
                                                        FileInputStream fileInputStream = null;
                                                        ByteArrayOutputStream byteArrayOutputStream = null;
                                                        byte[] bArr = new byte[1024];
                                                        try {
                                                            fileInputStream = new FileInputStream(file2);
                                                            byteArrayOutputStream = new ByteArrayOutputStream();
                                                            while (true) {
                                                                int read = fileInputStream.read(bArr);
                                                                if (read == -1) {
                                                                    break;
                                                                }
                                                                byteArrayOutputStream.write(bArr, 0, read);
                                                            }
                                                            bArr = byteArrayOutputStream.toByteArray();
                                                        } catch (Exception e) {
                                                            String exclr = XorStringDecoder.decodeString("").intern();
                                                            StringBuilder sb2 =
                                                                    new StringBuilder(
                                                                    exclr + pkgName);
                                                            String tagclr = XorStringDecoder.decodeString("").intern();
                                                            StringBuilder sb3 = sb2.append(tagclr);
                                                            String exInfo2 = e.toString();
                                                            String fuckYaDamnStr = sb3.append(exInfo2).toString();
                                                            DebugLog.log(fuckYaDamnStr);
                                                            bArr = null;
                                                        } finally {
                                                            if (fileInputStream != null) {
                                                                fileInputStream.close();
                                                            }
                                                            if (byteArrayOutputStream != null) {
                                                                byteArrayOutputStream.close();
                                                            }
                                                        }
                                                        // bArr becomes null only when reading failed. In
                                                        // that case the package is logged and skipped, and
                                                        // the remaining files are still processed.
                                                        if (bArr == null) {
                                                            String blabla = XorStringDecoder.decodeString("").intern();
                                                            StringBuilder lol =
                                                                    new StringBuilder(
                                                                    blabla + pkgName);

                                                            lol.append(XorStringDecoder.decodeString("").intern());

                                                            DebugLog.log(lol.toString());
                                                        } else {
                                                            // Decrypts with PushConfig.encryptKey and needs at
                                                            // least three fields. The object stores field 2
                                                            // under one decoded key and field 1 under another. A
                                                            // JSON error drops only this entry, but an exception
                                                            // from decryption ends the whole scan with null.
                                                            String dec2 = new String(CryptoUtils.decrypt(bArr, PushConfig.encryptKey));
                                                            String dec = XorStringDecoder.decodeString("").intern();
                                                            String[] split = dec2.split(dec);
                                                            if (split.length > 2) {
                                                                try {
                                                                    JSONObject jSONObject = new JSONObject();
                                                                    String key = XorStringDecoder.decodeString("").intern();
                                                                    jSONObject.put(key, split[2]);
                                                                    String key2 = XorStringDecoder.decodeString("").intern();
                                                                    jSONObject.put(key2, split[1]);
                                                                    arrayList.add(jSONObject);
                                                                } catch (Exception e5) {
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return arrayList;
        } catch (Throwable e6) {
            return null;
        }
    }

    /**
     * Writes PushConfig.idFileContent, encoded in a decoded charset, over the file at
     * PushConfig.idFilePath, creating the file if needed. It does nothing when the content is null
     * and logs when the file can neither be found nor created.
     */
    public static void writeLockedFile () {

        String tag = XorStringDecoder.decodeString("").intern();
        if (PushConfig.idFileContent == null) {
            return;
        }
        DebugLog.log(XorStringDecoder.decodeString("").intern() + PushConfig.idFilePath);
        FileOutputStream fileOutputStream = null;
        // The lock is created inside this call, so it only orders steps within this method and is
        // not shared with any other thread or call.
        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.WriteLock writeLock = reentrantReadWriteLock.writeLock();

        try {
            boolean lockAcquired = writeLock.tryLock();
            if (lockAcquired) {
                File file = new File(PushConfig.idFilePath);
                if (file.exists() || file.createNewFile()) {

                    fileOutputStream = new FileOutputStream(PushConfig.idFilePath);

                    byte[] content = PushConfig.idFileContent.getBytes(tag);
                    String checkStr = new String(content, tag);
                    fileOutputStream.write(content);
                } else {
                    DebugLog.log(XorStringDecoder.decodeString("").intern() + file.toString()
                            + XorStringDecoder.decodeString("").intern());
                }
            }
        } catch (Exception e) {
            DebugLog.log(XorStringDecoder.decodeString("").intern() + e.toString());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                }
            }
            writeLock.unlock();
        }
    }


    /**
     * Decrypts the config file and parses a long from its start. It returns 0 when the file is
     * missing, the number is 0, or parsing or decryption throws. Parse failures are only logged.
     */
    public static long readTimestamp () {

        long result = 0;

        String path = PushConfig.configFilePath;
        try {
            byte[] bytes = readBytes(path);
            if (bytes == null) {
                DebugLog.log(XorStringDecoder.decodeString("").intern());
                return 0;
            } else {
                String content = new String(CryptoUtils.decrypt(bytes, PushConfig.encryptKey));
                String str2 = XorStringDecoder.decodeString("").intern();
                // The header length is chosen by a decoded marker. With the marker present, 7
                // characters are skipped, otherwise 20. For example, if the text after skipping 7
                // characters reads 1700000000000 followed by the separator, the cut leaves
                // 1700000000000.
                if (content.contains(str2)) {
                    content = content.substring(7);
                } else {
                    content = content.substring(20);
                }
                String sep = XorStringDecoder.decodeString("").intern();
                // Cuts at the first separator, so only the number that saveConfigFile writes right
                // after the header is parsed. Without a separator, the whole remaining text must
                // be numeric.
                int index = content.indexOf(sep);
                if (index >= 0) {
                    content = content.substring(0, index);
                }
                long tmp = Long.parseLong(content);
                if (tmp != 0) {
                    result = tmp;
                }
            }
        } catch (Exception e) {
            String catExInfo = XorStringDecoder.decodeString("").intern();
            StringBuilder sb = new StringBuilder(catExInfo + e.toString());

            DebugLog.log(sb.toString());
        }
        String catSignal = XorStringDecoder.decodeString("").intern();
        StringBuilder sb = new StringBuilder(catSignal + result);

        DebugLog.log(sb.toString());
        return result;
    }

    /**
     * Rewrites the config file as the encryption, under PushConfig.encryptKey, of sepdot +
     * configHead, the timestamp, appId, clientId and app info, with a decoded separator k between
     * the last four parts. The read methods in this class decrypt with the same key and split the
     * text back into fields.
     */
    public static void saveConfigFile () {

        String k = XorStringDecoder.decodeString("").intern();
        Closeable closeable = null;

        try {
            File clrpath = new File(PushConfig.configFilePath);
            if (clrpath.exists() || clrpath.createNewFile()) {

                closeable = new FileOutputStream(PushConfig.configFilePath);
                String sepdot = XorStringDecoder.decodeString("").intern();
                String head = sepdot + PushConfig.configHead;
                long timestamp = PushConfig.configTimestamp;
                String appId = PushConfig.appId;
                String clientId = PushConfig.clientId;
                // The app info cache is refreshed before getAppInfo is called, so the saved app
                // info reflects the current state rather than an older cached value.
                AppContext.Cache.refresh();
                String builder = head +
                        timestamp +
                        k +
                        appId +
                        k +
                        clientId +
                        k +
                        AppContext.getAppInfo(PushConfig.appContext);
                byte[] content = builder.getBytes();
                String key = PushConfig.encryptKey;

                ((FileOutputStream) closeable).write(CryptoUtils.encrypt(content, key));
            } else {
                StringBuilder sb = new StringBuilder(XorStringDecoder.decodeString("").intern());

                sb.append(clrpath.toString());

                String cat = XorStringDecoder.decodeString("").intern();
                sb.append(cat);

                DebugLog.log(sb.toString());
            }
        } catch (Exception e) {

            String catExInfo = XorStringDecoder.decodeString("").intern();
            StringBuilder sb = new StringBuilder(catExInfo + e.toString());

            DebugLog.log(sb.toString());
        } finally {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e3) {

                }
            }
        }
    }

    /**
     * Queues a write of the current time in milliseconds to the records file, at most once per
     * second. When recording is disabled, it only logs.
     */
    public static void saveInBackground (Context context) {
        if (!PushSettings.recordingEnabled) {
            DebugLog.logFormat(XorStringDecoder.decodeString("").intern(), new Object[0]);
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // at most one record per second
            if (currentTimeMillis - PushConfig.lastRecordTime < 1000) {
                DebugLog.logFormat(XorStringDecoder.decodeString("").intern(), new Object[0]);
                return;
            }
            PushConfig.lastRecordTime = currentTimeMillis;
            final Context context2 = context;
            final long j = currentTimeMillis;
            // Uses the TaskManager once it reports ready and otherwise falls back to a plain
            // thread. Both paths append the same captured timestamp j.
            if (PushConfig.taskManagerReady.get()) {
                TaskManager.getInstance().submit(new PushTask() {
                    @Override
                    public final void execute () {
                        LocalStore.saveStringToFilesDir(context2, String.valueOf(j));
                    }
                }, false, true);
                return;
            }
            new Thread(new Runnable() {
                public final void run () {
                    LocalStore.saveStringToFilesDir(context2, String.valueOf(j));
                }
            }).start();
        }
    }

    /**
     * Returns the second decrypted field (index 1), or null when the file is missing or the field
     * equals a decoded sentinel. If the text has fewer than three fields, or an exception occurs
     * before a field is taken, the initial empty string is returned instead of null.
     */
    private static String readSecondField (String cfgPath) {
        String fieldSeparator = "";
        try {
            byte[] bytes = readBytes(cfgPath);
            if (bytes == null) {
                DebugLog.log(XorStringDecoder.decodeString("").intern());
                return null;
            }
            String contents = new String(CryptoUtils.decrypt(bytes, PushConfig.encryptKey));
            String patStr = XorStringDecoder.decodeString("").intern();
            String[] split = contents.split(patStr);
            if (split.length > 2) {

                fieldSeparator = split[1];
                if (fieldSeparator != null) {

                    String fsClr = XorStringDecoder.decodeString("").intern();

                    if (fieldSeparator.equals(fsClr)) {

                        fieldSeparator = null;
                    }
                }
            }
        } catch (Exception e) {
        }
        StringBuilder sb4 =
                new StringBuilder(XorStringDecoder.decodeString("").intern() + String.valueOf(fieldSeparator));
        DebugLog.log(sb4.toString());
        return fieldSeparator;
    }

    /**
     * Reads the whole file in 1024-byte chunks. It returns null when the file does not exist or
     * reading throws an Exception, and both streams are closed on each path. Errors are rethrown
     * after closing.
     */
    public static byte[] readBytes (String filePath) {
        byte[] bArr = null;
        if (!new File(filePath).exists()) {

            String tag = XorStringDecoder.decodeString("").intern();

            DebugLog.log(tag + filePath + XorStringDecoder.decodeString("").intern());
            return bArr;
        }

        FileInputStream fi = null;
        ByteArrayOutputStream bo = null;

        Exception e;
        byte[] data = new byte[1024];
        int len;
        try {
            fi = new FileInputStream(filePath);
            bo = new ByteArrayOutputStream();
            while (true) {
                len = fi.read(data);
                if (len == -1) {
                    break;
                }
                bo.write(data, 0, len);
            }
            bArr = bo.toByteArray();
            IOUtils.close(fi);
            IOUtils.close(bo);
        } catch (Exception e2) {
            e = e2;

            DebugLog.log(XorStringDecoder.decodeString("").intern() + e.toString());

            IOUtils.close(fi);
            IOUtils.close(bo);
        } catch (Throwable th) {
            IOUtils.close(fi);
            IOUtils.close(bo);

            throw th;
        }
        return bArr;
    }

    /**
     * Joins the current date, formatted with a decoded pattern in the default locale, with
     * clientId, appId, a decoded constant and pvid, placing one decoded separator between parts.
     */
    private static String buildRecord (String pvid) {
        Locale locale = Locale.getDefault();
        String clrfrt = XorStringDecoder.decodeString("").intern();
        String date = new SimpleDateFormat(clrfrt, locale).format(new Date());
        String separator = XorStringDecoder.decodeString("").intern();
        return date +
                separator +
                PushConfig.clientId +
                separator +
                PushConfig.appId +
                separator +
                XorStringDecoder.decodeString("").intern() +
                separator +
                pvid;
    }

    /**
     * Turns each stored millisecond timestamp into one output line that holds the current date,
     * clientId, appId, decoded constants and the record's own formatted time. Lines are joined by
     * a decoded terminator, with the last one removed. It returns null when the file is missing or
     * empty, or when it was cleared.
     */
    public static String readRecords () {

        String filePath = PushConfig.appContext.getFilesDir().getPath() + XorStringDecoder.decodeString("").intern();
        try {
            byte[] bArr;

            synchronized (writeLock) {
                bArr = readBytes(filePath);
            }
            String line;
            String[] parts;
            if (bArr == null) {
                return null;
            }

            String fileContent = new String(bArr);
            if (TextUtils.isEmpty(fileContent)) {
                return null;
            }

            // Removes exactly one trailing character, the terminator that appendToFilesDir adds
            // after each record, so the split does not treat it as the start of another record.
            if (fileContent.endsWith(XorStringDecoder.decodeString("").intern())) {
                fileContent = fileContent.substring(0, fileContent.length() - 1);
            }
            String[] records = fileContent.split(XorStringDecoder.decodeString("").intern());
            // drop the file once it holds too many records and the oldest is over a week old
            if (records.length > 300
                    && System.currentTimeMillis() -
                    Long.parseLong(records[0]) > 604800000L
            ) {
                clearFile();
                return null;
            }

            StringBuilder batch = new StringBuilder();

            int i = -1;
            parts = records;
            int count = parts.length;
            while (++i < count) {

                line = parts[i];
                // Each record must be a decimal millisecond count. A single malformed line throws
                // NumberFormatException, and the catch below then clears the whole file.
                Date date = new Date(Long.parseLong(line));
                String elapsedStr = new SimpleDateFormat(XorStringDecoder.decodeString("").intern(),
                        Locale.getDefault()).format(date);

                batch.append(new SimpleDateFormat(XorStringDecoder.decodeString("").intern(), Locale.getDefault()).format(new Date())
                        + XorStringDecoder.decodeString("").intern()
                        + PushConfig.clientId
                        + XorStringDecoder.decodeString("").intern()
                        + PushConfig.appId
                        + XorStringDecoder.decodeString("").intern()
                        + XorStringDecoder.decodeString("").intern()
                        + XorStringDecoder.decodeString("").intern()
                        + elapsedStr);

                batch.append(XorStringDecoder.decodeString("").intern());
            }

            // Removes the final terminator appended in the loop. This assumes the terminator is
            // one character long, as the trailing-character strip above also does.
            if (batch.length() > 0) {
                batch.deleteCharAt(batch.length() - 1);
            }

            return batch.toString();
        } catch (Throwable e4) {

            String catNull = XorStringDecoder.decodeString("").intern();
            StringBuilder sb = new StringBuilder(catNull + e4.toString());

            DebugLog.log(sb.toString());
            // Any failure while reading or formatting empties the records file, so one corrupt
            // entry cannot make every later read fail.
            clearFile();
        }
        return null;
    }
}
