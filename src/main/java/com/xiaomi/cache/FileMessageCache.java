/*
 * Buffers upload events in framed, optionally encrypted files on external storage and later reads
 * them back to send them. Callers hand a map to setCache, addRecord groups UploadEvents in it by
 * app id, and persist writes each group through writeRecords, spilling to further numbered files
 * while the current one is no longer writable. loadAndUpload lists the cache files, reads each one
 * through readRecordsFrom, passes the records to sendRecords and deletes the file. Writer and
 * reader serialize on a sibling lock file with an exclusive channel lock, and encryptPayload and
 * decryptPayload must stay exact inverses.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.stats.config.BaseEvent;
import com.xiaomi.stats.config.UploadEvent;
import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.StringUtils;
import com.xiaomi.push.FileStore;
import com.xiaomi.push.AesCipher;
import com.xiaomi.push.IoUtils;
import com.xiaomi.stats.sender.EventDispatcher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class FileMessageCache implements UploadCache {

    /**
     * Used for the storage directory, FileStore calls and the EventDispatcher config that decides
     * whether payloads are encrypted.
     */
    public Context context;

    public FileMessageCache(Context context) {
        this.context = context;
    }

    /**
     * Stays null until setCache is called, and until then addRecord and persist do nothing.
     */
    private HashMap<String, ArrayList<BaseEvent>> pendingItems;

    /**
     * Reverses encryptPayload: AES-decrypts with the per-package cache key, Base64-decodes, then
     * reads UTF-8. Returns null for an empty payload, a missing package name or key, or a cipher
     * failure, and readRecordsFrom then drops the record.
     */
    private String decryptPayload(byte[] bytes) {
        if (bytes.length <= 0) {
            return null;
        }

        // The flag is read when the record is loaded, so files written under the other setting are
        // decoded the wrong way.
        if (!EventDispatcher.getInstance(context).getConfig().encrypted) {
            return StringUtils.fromUtf8(bytes);
        }
        // encrypted payloads hold Base64 text encrypted with the key from FileStore
        String uid = FileStore.getPackageName(context);
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        byte[] key = FileStore.getCacheKey(uid);
        if (key != null && key.length > 0) {
            try {
                return StringUtils.fromUtf8(Base64.decode(AesCipher.decrypt(key, bytes), Base64.NO_WRAP));
            } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * Parses the framing that writeRecords produces and returns the decoded records in file order.
     * On any malformed frame or exception it returns the records collected so far rather than
     * failing.
     */
    private List<String> readRecordsFrom(String fileAbsolutePath) {
        List<String> lines = new ArrayList<>();

        FileInputStream stream = null;
        byte[] byteTagHeader = new byte[4];
        byte[] byteTagLength = new byte[4];
        int len;
        try {
            stream = new FileInputStream(new File(fileAbsolutePath));

            byte[] bytes = null;
            // each record is a header tag, a length and the payload; reading stops at the first malformed one
            while ((len = stream.read(byteTagHeader)) != -1) {

                // The header must be exactly four bytes equal to the constant writeRecords emits.
                // A short read counts as malformed, and so does a stray tag.
                if (len != byteTagHeader.length || com.xiaomi.push.ByteUtils.toInt(byteTagHeader) != -573785174) {
                    Logger.logWarning(XorStringDecoder._se_v1("").intern());
                    break;
                }

                int readLen = stream.read(byteTagLength);
                if (readLen == -1) {
                    break;
                }
                if (readLen != byteTagLength.length) {
                    Logger.logWarning(XorStringDecoder._se_v1("").intern());
                    break;
                }
                int length = com.xiaomi.push.ByteUtils.toInt(byteTagLength);
                // The 1 to 4096 range matches the limit writeRecords enforces, and it also keeps a
                // corrupt length from allocating a huge buffer.
                if (length <= 0 || length > 4096) {
                    Logger.logWarning(XorStringDecoder._se_v1("").intern());
                    break;
                }
                bytes = new byte[length];

                // A single read must fill the whole payload, and a partial read ends parsing for
                // the rest of the file.
                int readLength = stream.read(bytes);
                if (readLength != bytes.length) {
                    Logger.logWarning(XorStringDecoder._se_v1("").intern());
                    break;
                }

                String line = decryptPayload(bytes);
                if (!TextUtils.isEmpty(line)) {
                    lines.add(line);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            IoUtils.closeQuietly(stream);
        }
        return lines;
    }

    /**
     * Releases the lock only when it exists and is still valid, then closes the file anyway, so it
     * is fine to call with nulls or twice.
     */
    private static void releaseLock(RandomAccessFile file, FileLock lock) {
        if (lock != null && lock.isValid()) {
            try {
                lock.release();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        IoUtils.closeQuietly(file);
    }

    /**
     * Appends the events to one writable cache file. It returns the events still to be written
     * when the file stops accepting them, or null when every event was handled, no file is
     * writable, or an error occurred. The caller must pass a non-null first element.
     */
    private BaseEvent[] writeRecords(BaseEvent[] events) {
        BufferedOutputStream processorOutputStream = null;

        // the first event's id names the file
        BaseEvent firstEvent = events[0];
        File externalFilesDir = context.getExternalFilesDir(XorStringDecoder._se_v1("").intern());
        String fileName = String.valueOf(firstEvent.appId);

        // take the first of the numbered files that FileStore still accepts
        String filePath = null;
        if (externalFilesDir != null) {
            filePath = externalFilesDir.getAbsolutePath() + File.separator + fileName;
            // Candidates are the id followed by 0 through 99. On the last index failing, filePath
            // is cleared so that no unwritable path is used.
            for (int i = 0; i < 100; i++) {
                String path = filePath + i;
                if (FileStore.isWritable(context, path)) {
                    filePath = path;
                    break;
                } else {
                    if (i == 99) {
                        filePath = null;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        RandomAccessFile cachedFile = null;
        FileLock cachedFileLock = null;
        try {
            File fileLock = new File(filePath + XorStringDecoder._se_v1("").intern());
            // lock
            IoUtils.ensureFileExists(fileLock);
            cachedFile = new RandomAccessFile(fileLock, XorStringDecoder._se_v1("").intern());
            // Blocks until the sibling lock is free, so loadAndUpload cannot read or delete the
            // file while it is being appended to.
            cachedFileLock = cachedFile.getChannel().lock();

            File file = new File(filePath);

            // Opened in append mode, so records from earlier persist calls are kept.
            processorOutputStream = new BufferedOutputStream(new FileOutputStream(file, true));

            int writeNumber = 0;
            for (BaseEvent event : events) {
                if (event != null) {
                    String data = event.toJsonString();
                    byte[] bytes = encryptPayload(data);
                    // Oversized payloads are dropped here because readRecordsFrom stops at any
                    // frame longer than 4096 bytes, which would lose every later record.
                    if (bytes == null || bytes.length <= 0 || bytes.length > 4096) {
                        Logger.logWarning(XorStringDecoder._se_v1("").intern());
                        // skip records that are empty or too long
                        continue;
                    }

                    // Writability is checked again before each record, so a file that fills
                    // mid-batch hands the rest to the next numbered file.
                    if (FileStore.isWritable(context, filePath)) {
                        processorOutputStream.write(com.xiaomi.push.ByteUtils.toBytes(-573785174));
                        processorOutputStream.write(com.xiaomi.push.ByteUtils.toBytes(bytes.length));
                        processorOutputStream.write(bytes);
                        // Flushing per record keeps frames whole on disk if a later write throws.
                        processorOutputStream.flush();
                        writeNumber++;
                    } else {
                        //	return the records not written yet
                        BaseEvent[] uploadEvents = new BaseEvent[events.length - writeNumber];
                        System.arraycopy(events, writeNumber, uploadEvents, 0, uploadEvents.length);
                        return uploadEvents;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(XorStringDecoder._se_v1("").intern(), e);
            return null;
        } finally {
            IoUtils.closeQuietly(processorOutputStream);
            releaseLock(cachedFile, cachedFileLock);
        }
        return null;
    }

    /**
     * Converts to UTF-8, then, when encryption is on, Base64-encodes and AES-encrypts with the
     * per-package key. This order is the one decryptPayload undoes. It returns null for empty
     * content, content of one byte or less, a missing package name or key, or a cipher error.
     */
    private byte[] encryptPayload(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (!EventDispatcher.getInstance(context).getConfig().encrypted) {
            return StringUtils.toUtf8(content);
        }

        String uid = FileStore.getPackageName(context);
        byte[] bytes = StringUtils.toUtf8(content);
        if (TextUtils.isEmpty(uid) || bytes == null || bytes.length <= 1) {
            return null;
        }
        byte[] key = FileStore.getCacheKey(uid);
        if (key != null && key.length > 1) {
            try {
                byte[] encodeBase64 = Base64.encode(bytes, Base64.NO_WRAP);
                return AesCipher.encrypt(key, encodeBase64);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * Scan files, and trigger sending.
     */
    @Override
    public final void loadAndUpload() {
        String sourceName = XorStringDecoder._se_v1("").intern();
        String folderName = XorStringDecoder._se_v1("").intern();
        // Files are prepared before listing so that the listing reflects them.
        FileStore.prepareFiles(context, sourceName, folderName);
        FileLock cachedFileLock = null;
        RandomAccessFile cachedFile = null;
        File[] files = FileStore.listFiles(context, folderName);

        if (files != null && files.length > 0) {
            File lockFile = null;
            for (File file : files) {
                // A null entry only releases the previous lock and removes its lock file before
                // moving on.
                if (file == null) {
                    releaseLock(cachedFile, cachedFileLock);
                    if (lockFile != null) {
                        lockFile.delete();
                    }
                    continue;
                }
                try {
                    String processorFileName = file.getAbsolutePath();

                    // files over 5 MB are not sent, only reported
                    if (file.length() > 5242880L) {
                        Logger.logWarning(
                                XorStringDecoder._se_v1("").intern() + file.getName()
                                        + XorStringDecoder._se_v1("").intern() + file.length());
                        String fileSize = Formatter.formatFileSize(context, file.length());
                        // event carrying the oversized file's name and size
                        UploadEvent event = EventDispatcher.getInstance(context).createUploadEvent(XorStringDecoder._se_v1("").intern() + file.getName() + XorStringDecoder._se_v1("").intern() + fileSize);
                        List<String> records = new ArrayList<>();
                        records.add(event.toJsonString());
                        sendRecords(records);
                        file.delete();
                        continue;
                    }

                    //	lock
                    lockFile = new File(processorFileName + XorStringDecoder._se_v1("").intern());
                    IoUtils.ensureFileExists(lockFile);
                    cachedFile = new RandomAccessFile(lockFile, XorStringDecoder._se_v1("").intern());
                    // Same lock file naming as writeRecords, so reading waits for any writer
                    // holding the lock.
                    cachedFileLock = cachedFile.getChannel().lock();

                    List<String> records = readRecordsFrom(processorFileName);
                    sendRecords(records);
                    // The data file is deleted only after sendRecords returns, so an exception
                    // leaves it in place for the next scan.
                    file.delete();
                } catch (Exception e) {
                    Logger.logException(e);
                } finally {
                    releaseLock(cachedFile, cachedFileLock);
                    if (lockFile != null) {
                        // The lock file is removed after each file, and writeRecords recreates it
                        // through ensureFileExists when needed.
                        lockFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Tentatively add a record (schedule to add).
     *
     * @param da the event to be added
     */
    @Override
    public final void addRecord(BaseEvent da) {
        // Only UploadEvents are kept; other event types are ignored silently.
        if (!(da instanceof UploadEvent)) {
            return;
        }
        if (pendingItems == null) {
            return;
        }
        UploadEvent event = (UploadEvent) da;
        // Events are grouped under the string form of their app id, which is also the base name
        // writeRecords gives their file.
        String appId = String.valueOf(event.appId);
        ArrayList<BaseEvent> events = pendingItems.get(appId);
        if (null == events) {
            events = new ArrayList<>();
        }
        events.add(event);
        pendingItems.put(appId, events);
    }

    /**
     * The provided records are passed in to flush.
     */
    @Override
    public final void setCache(HashMap<String, ArrayList<BaseEvent>> pendingItems) {
        // Stores the caller's map itself, so addRecord adds to it and persist's clear empties it
        // for the caller as well.
        this.pendingItems = pendingItems;
    }

    /**
     * Send one batch of records.
     *
     * @param records the records to be sent.
     */
    public void sendRecords(List<String> records) {
        // Used both for records read back from files and for oversized-file reports.
        FileStore.sendRecords(context, records);
    }

    /**
     * Flush the pending records out.
     */
    @Override
    public final void persist() {
        if (pendingItems == null) {
            return;
        }

        if (pendingItems.size() > 0) {
            Set<String> keySet = pendingItems.keySet();
            for (String appId : keySet) {
                ArrayList<BaseEvent> events = pendingItems.get(appId);
                if (events != null && events.size() > 0) {
                    int count = events.size();
                    BaseEvent[] messageses = new BaseEvent[count];
                    events.toArray(messageses);
                    // writeRecords names its file after element zero, so a group whose first slot
                    // is null is logged and not written.
                    if (messageses.length != 0 && messageses[0] != null) {
                        boolean flushAgain;
                        do {
                            // Each round tries a fresh writable numbered file and gets back the
                            // unwritten tail. A null result means the group is done, or that no
                            // file could take it.
                            messageses = writeRecords(messageses);
                            //to flush again when last file not save all messageses
                            flushAgain = messageses != null && messageses.length > 0 && messageses[0] != null;
                        } while (flushAgain);
                    } else {
                        Logger.logError(XorStringDecoder._se_v1("").intern());
                    }
                }
            }
        }

        // The map is cleared even for groups that could not be written, so those events are not
        // kept for a later persist.
        pendingItems.clear();
    }
}
