/*
 * Appends encrypted log records to a file whose name is built from the package name and the
 * current date, trying a shared-storage path first and then the external and internal app
 * directories. Each file gets one handler thread, one secret key and one 16-byte IV, held in
 * static maps keyed by File so that every instance writing the same file shares them. When a
 * file's key is first set up in the process, or when a file with an existing handler has to be
 * recreated, a type 0 header carrying the IV and the public-key-encrypted secret key is appended.
 * Each message is then appended as a type 112 record, and all writes run in post order on the
 * file's handler thread under a whole-file lock.
 */
package com.getui.gtc.base.log.destination;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class FileLogDestination implements ILogDestination {
    /**
     * One handler per file for the whole process. Missing entries are created only inside the
     * class-wide lock in log.
     */
    private static Map<File, Handler> handlers = new ConcurrentHashMap<File, Handler>();
    /**
     * Records that follow a header are encrypted with the key and IV that header carries.
     */
    private static Map<File, SecretKey> secretKeys = new ConcurrentHashMap<File, SecretKey>();
    private static Map<File, IvParameterSpec> ivSpecs = new ConcurrentHashMap<File, IvParameterSpec>();
    /**
     * Built once in the constructor and reused unchanged for every fallback directory.
     */
    public String fileName;

    /**
     * These per-instance copies of the map entries for logFile are refreshed in log. The posted
     * runnables read them when they run, not when they are posted.
     */
    private Handler handler;
    private SecretKey secretKey;
    private IvParameterSpec ivSpec;

    /**
     * Reassigned by log when the preferred location cannot be created or written.
     */
    public File logFile;
    public Context context;

    public FileLogDestination(Context context) {
        this.context = context.getApplicationContext();
        this.fileName = new StringBuilder(context.getPackageName()).append(XorStringDecoder.decodeString("").intern()).
                append((new SimpleDateFormat(XorStringDecoder.decodeString("").intern(), Locale.getDefault())).format(new Date())).
                append(XorStringDecoder.decodeString("").intern()).toString();
        // First choice for the file, under the GtcProvider path. Nothing is created until the
        // first log call.
        logFile = new File(new StringBuilder(GtcProvider.getSdcardPath()).append(XorStringDecoder.decodeString("").intern()).toString(), fileName);
        }

    @Override
    public void log(int level, String tag, final String msg) {
        // Initialize and validate certain variables
        if (!logFile.exists() || !logFile.canWrite()) {
            try {
                // Parent directories must exist before createNewFile can succeed; failures are
                // ignored and handled by the checks below.
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch (Throwable e) {
                //ignore
            }
            if (!logFile.exists() || !logFile.canWrite()) {
                // First fallback, the app's external files directory.
                logFile = new File(context.getExternalFilesDir(null), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable e) {
                    //ignore
                }
            }
            if (!logFile.exists() || !logFile.canWrite()) {
                // Last fallback. Only here does a creation failure drop the message by returning.
                logFile = new File(context.getFilesDir(), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
            }

            // Log file was recreated, write the key header into it again
            handler = handlers.get(logFile);
            // A handler already exists for this file, so the header is written here because the
            // block below may be skipped when the key and IV are also cached. saveKey posts on the
            // handler just assigned.
            if (handler != null) {
                saveKey(logFile);
            }
        }

        // Unlocked fast path that fills the fields as a side effect. Because of short-circuiting,
        // a miss can leave later fields stale, so the block below re-reads all three.
        if ((handler = handlers.get(logFile)) == null
                || (secretKey = secretKeys.get(logFile)) == null
                || (ivSpec = ivSpecs.get(logFile)) == null) {
            // Class-wide lock so two instances on the same file cannot start two threads or make
            // two keys.
            synchronized (FileLogDestination.class) {
                // Get Log File Handler
                handler = handlers.get(logFile);
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(XorStringDecoder.decodeString("").intern());
                    // The thread is never quit here, so it lives for the rest of the process.
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                    handlers.put(logFile, handler);
                }

                // Initialize Secret Key
                secretKey = secretKeys.get(logFile);
                if (secretKey == null) {
                    try {
                        // If the algorithm is missing, secretKey stays null. The later getEncoded
                        // call then throws inside the runnables, where the error is caught.
                        secretKey = CryptTools.generateKey(XorStringDecoder.decodeString("").intern(), 128);
                        secretKeys.put(logFile, secretKey);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }

                // Initialize IV Parameter
                ivSpec = ivSpecs.get(logFile);
                if (ivSpec == null) {
                    // A 16-byte IV reused for every record in this file for the life of the
                    // process.
                    byte[] iv = new SecureRandom().generateSeed(16);
                    ivSpec = new IvParameterSpec(iv);
                    ivSpecs.put(logFile, ivSpec);
                }
            }

            // Save Key in logFile
            saveKey(logFile);
        }

        // Local copy so the record goes to the file chosen now, even if another call later
        // reassigns this.logFile.
        final File logFile = this.logFile;
        handler.post(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile randomFile = null;
                DataOutputStream dop = null;
                FileLock lock = null;
                try {
                    randomFile = new RandomAccessFile(logFile, XorStringDecoder.decodeString("").intern());
                    // lock() blocks until an exclusive lock on the whole file is granted. The
                    // record is then appended through a separate FileOutputStream opened in append
                    // mode.
                    lock = randomFile.getChannel().lock();
                    // Don't Log When no Privilege
                    if (lock == null || !lock.isValid()) {
                        return;
                    }

                    dop = new DataOutputStream(new FileOutputStream(logFile, true));
                    // Hash of Secret Key
                    byte[] logPublicHashBody = CryptTools.digest(XorStringDecoder.decodeString("").intern(), secretKey.getEncoded());

                    // Log Encrypted Body
                    byte[] logEncryptedBody = CryptTools.encrypt(XorStringDecoder.decodeString("").intern(), secretKey, ivSpec, msg.getBytes());

                    // Log Encrypted Body Length
                    int logEncryptedBodyLength = logEncryptedBody.length;

                    // Type + Key Hash + Encrypted Body Length + Encrypted Body
                    byte oType = 112;
                    // Each record is one type byte, the digest bytes, a 4-byte big-endian length
                    // and the ciphertext; a 48-byte ciphertext gets the length bytes 00 00 00 30.
                    dop.write(oType);
                    dop.write(logPublicHashBody);
                    dop.writeInt(logEncryptedBodyLength);
                    dop.write(logEncryptedBody);
                } catch (Throwable e) {
                    // On any failure, the plaintext message is printed to standard output after a
                    // decoded prefix.
                    System.out.println(new StringBuilder(XorStringDecoder.decodeString("").intern()).append(msg).toString());
                    e.printStackTrace();
                } finally {
                    // The stream is flushed and closed before the lock is released, so the bytes
                    // are on disk before another holder of the lock can write.
                    if (dop != null) {
                        try {
                            dop.flush();
                            dop.close();
                        } catch (IOException e) {
                            //ignore
                        }
                    }
                    if (lock != null && lock.isValid()) {
                        try {
                            lock.release();
                        } catch (IOException e) {
                            //ignore
                        }
                    }
                    if (randomFile != null) {
                        try {
                            randomFile.close();
                        } catch (IOException e) {
                            //ignore
                        }
                    }
                }

            }
        });
    }

    /**
     * Appends a type 0 header: the 16-byte IV, a 4-byte length and the secret key encrypted with a
     * public key parsed from two decoded strings. It uses this.handler, which must already be set,
     * and reads this.secretKey and this.ivSpec when the runnable runs.
     */
    private void saveKey(final File keyFile) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile randomFile = null;
                DataOutputStream dop = null;
                FileLock lock = null;
                try {
                    randomFile = new RandomAccessFile(keyFile, XorStringDecoder.decodeString("").intern());
                    lock = randomFile.getChannel().lock();
                    // Don't Save Key When no Privilege
                    if (lock == null || !lock.isValid()) {
                        return;
                    }
                    dop = new DataOutputStream(new FileOutputStream(keyFile, true));

                    // Encrypt and Save Secret Key
                    PublicKey pKey = CryptTools.parsePublicKey(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
                    // Only the encrypted form of the secret key is written; a reader needs the
                    // matching private key to recover it.
                    byte[] encryptKey = CryptTools.encrypt(XorStringDecoder.decodeString("").intern(), pKey, secretKey.getEncoded());
                    int keyLength = encryptKey.length;
                    // Type + IV + Encrypted Key Length + Encrypted Key
                    byte oType = 0;
                    dop.write(oType);
                    dop.write(ivSpec.getIV());
                    dop.writeInt(keyLength);
                    dop.write(encryptKey);
                } catch (Throwable e) {
                    // A failed header is only reported, and records written after it still use the
                    // same key.
                    System.out.println(XorStringDecoder.decodeString("").intern());
                    e.printStackTrace();
                } finally {
                    if (dop != null) {
                        try {
                            dop.flush();
                            dop.close();
                        } catch (IOException e) {
                            //ignore
                        }
                    }
                    // Released only after the header bytes are flushed and closed, as in the
                    // record writer.
                    if (lock != null && lock.isValid()) {
                        try {
                            lock.release();
                        } catch (IOException e) {
                            //ignore
                        }
                    }
                    if (randomFile != null) {
                        try {
                            randomFile.close();
                        } catch (IOException e) {
                            //ignore
                        }
                    }
                }

            }
        });
    }
}
