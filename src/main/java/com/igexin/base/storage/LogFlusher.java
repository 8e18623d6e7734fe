/*
 * Runs one background task every five seconds that walks all registered LogBuffers and flushes
 * those that are due. A flush drains a buffer's entries, locks the target file, and appends them
 * encrypted with a 128-bit symmetric key. The per-file key is stored in shared preferences as hex,
 * RC4-encrypted with the buffer's key, inside a JSON object keyed by the MD5 of the file's
 * absolute path. A fresh key is also written at the head of a new file, encrypted with an embedded
 * RSA public key.
 */
package com.igexin.base.storage;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.base.util.IOUtils;
import com.igexin.base.util.StringUtil;
import com.igexin.base.util.rc4.Rc4Cipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

final class LogFlusher implements Runnable {
    private static LogFlusher instance;
    /**
     * LogBuffer constructors fill this list. Copy-on-write lets buffers register while run() is
     * iterating over it.
     */
    public final List<LogBuffer> pending = new CopyOnWriteArrayList();

    private LogFlusher() {
        // A single thread runs the task five seconds after start, then five seconds after each run
        // ends, so flushes never overlap.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(this, 5, 5, TimeUnit.SECONDS);
    }

    /**
     * This is synchronized so that concurrent first calls create only one scheduler.
     */
    public static synchronized LogFlusher getInstance() {
        if (instance == null) {
            instance = new LogFlusher();
        }
        return instance;
    }

    /**
     * Appends the buffered entries to the log file, encrypted with a per-file key.
     * A new file starts with the RSA-encrypted key followed by a random IV; an existing
     * file reuses its last 16 bytes as IV. If the cipher cannot be set up, the entries
     * are appended unencrypted.
     */
    private static boolean writeEntry(LogBuffer logBuffer) {
        String charsetName = XorStringDecoder.decodeString("").intern();
        String keyParam = XorStringDecoder.decodeString("").intern();
        String prefsName = XorStringDecoder.decodeString("").intern();
        String storedKey = "";
        File file;
        StringBuilder stringBuilder;
        RandomAccessFile randomAccessFile;
        try {
            // A null pathPattern makes this throw, so the method returns false and the entries
            // stay buffered.
            file = new File(logBuffer.formatPath(logBuffer.pathPattern));
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (parentFile.exists() || parentFile.mkdirs()) {
                    if (!file.createNewFile()) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            if (!file.isFile()) {
                return false;
            }
            stringBuilder = new StringBuilder();
            // Entries are taken one at a time from the front, so messages logged during the drain
            // are included. A separator follows each entry.
            while (logBuffer.entries.size() > 0) {
                stringBuilder.append(logBuffer.entries.remove(0));
                stringBuilder.append(XorStringDecoder.decodeString("").intern());
            }
            // When nothing is buffered, the method reports success without opening the file.
            if (stringBuilder.length() <= 0) {
                return true;
            }
            randomAccessFile = new RandomAccessFile(file, XorStringDecoder.decodeString("").intern());
        } catch (Throwable th) {
            return false;
        }
        FileLock lock = null;
        boolean written;
        try {
            // This blocks until an exclusive lock on the whole file is held, so the header and IV
            // are read or written without interference from other holders of the same lock.
            lock = randomAccessFile.getChannel().lock();
            if (lock != null && lock.isValid()) {
                String content = stringBuilder.toString();
                String key = logBuffer.key;
                String md5 = StringUtil.getMD5(file.getAbsolutePath());
                JSONObject savedKeys = null;
                try {
                    // A missing or unparsable preference, or no entry for this path, leaves
                    // storedKey empty. savedKeys stays null only when parsing fails, so entries
                    // for other files survive the later save.
                    savedKeys = new JSONObject(SharedPreferencesManager.get(prefsName).getParam(keyParam, "").toString());
                    storedKey = savedKeys.getString(md5);
                } catch (JSONException unused) {
                }
                boolean isEmpty = TextUtils.isEmpty(storedKey);
                String defaultKey = XorStringDecoder.decodeString("").intern();
                String keyAlgorithm = XorStringDecoder.decodeString("").intern();
                byte[] keyBytes;
                boolean generatedKey;
                if (isEmpty) {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(keyAlgorithm);
                    keyGenerator.init(128);
                    keyBytes = keyGenerator.generateKey().getEncoded();
                    // A non-empty file that has no stored key is deleted instead of being appended
                    // to under the new key.
                    if (file.length() > 0) {
                        file.delete();
                    }
                    generatedKey = true;
                } else {
                    String str;
                    if (TextUtils.isEmpty(key)) {
                        str = defaultKey;
                    } else {
                        str = key;
                    }
                    // RC4 is symmetric, so the same call that wraps a new key below unwraps the
                    // stored key here, given the same buffer key or the default.
                    keyBytes = Rc4Cipher.crypt(StringUtil.hexStringToBytes(storedKey), str.getBytes());
                    generatedKey = false;
                }
                OutputStream fileOutputStream;
                try {
                    SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, keyAlgorithm);
                    byte[] iv = new byte[16];
                    // A new or empty file gets a header: the RSA-encrypted hex form of the key,
                    // followed by a random 16-byte IV.
                    if (randomAccessFile.length() == 0) {
                        String encodedPublicKey = XorStringDecoder.decodeString("").intern();
                        String rsaTransformation = XorStringDecoder.decodeString("").intern();
                        byte[] decode = Base64.decode(encodedPublicKey, Base64.DEFAULT);
                        Cipher rsaCipher = Cipher.getInstance(rsaTransformation);
                        rsaCipher.init(1, (RSAPublicKey) KeyFactory.getInstance(XorStringDecoder.decodeString("").intern()).generatePublic(new X509EncodedKeySpec(decode)));
                        randomAccessFile.write(rsaCipher.doFinal(StringUtil.bytesToHexString(secretKeySpec.getEncoded()).getBytes(charsetName)));
                        new SecureRandom().nextBytes(iv);
                        randomAccessFile.write(iv);
                    } else {
                        long remainder;
                        // This exception is caught below and sends this flush to the plaintext
                        // fallback.
                        if (randomAccessFile.length() < 144) {
                            throw new IllegalArgumentException(XorStringDecoder.decodeString("").intern());
                        }
                        if (randomAccessFile.length() % 16 != 0) {
                            // drop a partial trailing block before reading the IV
                            remainder = (int) (randomAccessFile.length() % 16);
                            if (remainder < 16 && remainder > 0) {
                                randomAccessFile.setLength(randomAccessFile.length() - remainder);
                            }
                            // For example, a length of 150 leaves a remainder of 6, so the file is
                            // cut to 144 bytes and the IV is read from bytes 128 to 143.
                            randomAccessFile.seek(randomAccessFile.length() - 16);
                        } else {
                            randomAccessFile.seek(randomAccessFile.length() - 16);
                        }
                        // After this read the file pointer sits at the end of the file, as it also
                        // does after the header writes, so the cipher stream appends.
                        randomAccessFile.read(iv);
                    }
                    Cipher dataCipher = Cipher.getInstance(XorStringDecoder.decodeString("").intern());
                    dataCipher.init(1, secretKeySpec, new IvParameterSpec(iv));
                    // The stream shares the RandomAccessFile's descriptor and position, so
                    // ciphertext goes straight after the header or the existing data.
                    fileOutputStream = new CipherOutputStream(new FileOutputStream(randomAccessFile.getFD()), dataCipher);
                } catch (Throwable th) {
                    th.printStackTrace();
                    fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(file, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.write(content.getBytes(charsetName));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing the cipher stream writes out its final block.
                    IOUtils.close(fileOutputStream);
                }
                // A new key is saved only after the write attempt. Its RC4-wrapped hex form goes
                // under this file's MD5 entry.
                if (generatedKey) {
                    if (savedKeys == null) {
                        savedKeys = new JSONObject();
                    }
                    byte[] crypt = Rc4Cipher.crypt(keyBytes, (TextUtils.isEmpty(key) ? defaultKey : key).getBytes());
                    savedKeys.put(md5, StringUtil.bytesToHexString(crypt));
                    SharedPreferencesManager.get(prefsName).saveParam(keyParam, savedKeys.toString());
                }
            }
            written = true;
        } catch (Throwable th) {
            written = false;
        }
        try {
            // A failure to release the lock reports false even if the write succeeded. The file is
            // closed either way.
            if (lock != null && lock.isValid()) {
                lock.release();
            }
        } catch (Throwable th) {
            return false;
        } finally {
            IOUtils.close(randomAccessFile);
        }
        return written;
    }

    @Override
    public final void run() {
        for (LogBuffer logBuffer : this.pending) {
            // A disabled buffer keeps its queued entries until it is enabled again.
            if (logBuffer.isEnabled()) {
                // With the defaults, 10 queued entries flush at the next five-second tick, while 3
                // entries wait until 30000 ms have passed since the last flush.
                boolean due = logBuffer.entries.size() >= logBuffer.maxEntries
                        || SystemClock.elapsedRealtime() - logBuffer.lastFlushTime >= logBuffer.flushIntervalMillis;
                if (due) {
                    writeEntry(logBuffer);
                    // The timer resets whether or not the write succeeded, so a failed flush is
                    // retried only when it is due again. Its entries stay buffered if the failure
                    // came before draining.
                    logBuffer.lastFlushTime = SystemClock.elapsedRealtime();
                }
            }
        }
    }
}
