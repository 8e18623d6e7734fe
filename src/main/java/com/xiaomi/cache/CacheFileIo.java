/*
 * Stores summed performance records in line-based text files and reads them back as JSON strings.
 * Each line holds a key built by toKey, then a decoded delimiter, then a duration and timestamp
 * pair. appendRecords merges new events into these lines through readMap and writeMap, and
 * readRecords turns the lines back into PerfEvent JSON. Both public methods lock a companion file
 * named after the data path plus a decoded suffix, so a writer and a reader of the same path do
 * not interleave.
 */
package com.xiaomi.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.stats.config.BaseEvent;
import com.xiaomi.stats.config.PerfEvent;
import com.xiaomi.push.IoUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CacheFileIo {
    /**
     * The field order here must match the part order parseRecord expects: app id, package name,
     * process id, type. The result is the line key in the data file and the inner key in
     * CacheManager's group maps.
     */
    public static String toKey(PerfEvent perfEvent) {
        String separator = XorStringDecoder._se_v1("").intern();
        return perfEvent.appId + separator + perfEvent.packageName + separator + perfEvent.processId + separator + perfEvent.type;
    }
    
    /**
     * Rebuilds a PerfEvent from a key made by toKey. It returns null when the record is empty or
     * splits into fewer than four non-empty parts, and it logs any exception instead of throwing
     * it.
     */
    private static PerfEvent parseRecord(String record) {
        String[] parts;
        PerfEvent perfEvent = null;
        try {
            if (TextUtils.isEmpty(record)) {
                parts = null;
            } else {
                parts = record.split(XorStringDecoder._se_v1("").intern());
            }
            // Parts after the fourth are ignored, and the app id, process id and type parts must
            // parse as integers.
            if (parts != null && parts.length >= 4 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1]) && !TextUtils.isEmpty(parts[2]) && !TextUtils.isEmpty(parts[3])) {
                perfEvent = new PerfEvent();
                perfEvent.appId = Integer.parseInt(parts[0]);
                perfEvent.packageName = parts[1];
                perfEvent.processId = Integer.parseInt(parts[2]);
                perfEvent.type = Integer.parseInt(parts[3]);
            }
        } catch (Exception e) {
            Logger.logError(XorStringDecoder._se_v1("").intern());
        }
        return perfEvent;
    }
    
    /**
     * Returns one JSON string for each valid line of the data file. An empty path or a missing
     * file gives an empty list, and lines whose key or number pair does not parse are skipped.
     */
    public static List<String> readRecords(String path) {
        ArrayList<String> arrayList = new ArrayList<String>();
        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                File file = null;
                FileLock fileLock = null;
                RandomAccessFile randomAccessFile = null;
                BufferedReader bufferedReader = null;
                try {
                    // This is the companion lock file. It is created if absent and deleted in the
                    // finally block once reading ends.
                    file = new File(path + XorStringDecoder._se_v1("").intern());
                    IoUtils.ensureFileExists(file);
                    randomAccessFile = new RandomAccessFile(file, XorStringDecoder._se_v1("").intern());
                    // Blocks until the exclusive lock is free, so appendRecords cannot rewrite the
                    // data file while this loop reads it.
                    fileLock = randomAccessFile.getChannel().lock();
                    bufferedReader = new BufferedReader(new FileReader(path));
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine != null) {
                            String[] split = readLine.split(XorStringDecoder._se_v1("").intern());
                            // A line must split into at least a non-empty key and a non-empty
                            // value; any other line is dropped without logging.
                            if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                                PerfEvent parseRecord = parseRecord(split[0]);
                                long[] parseLongPair;
                                if (parseRecord != null && (parseLongPair = parseLongPair(split[1])) != null) {
                                    // Index 0 of the value pair is the duration and index 1 is the
                                    // timestamp, the same order appendRecords writes.
                                    parseRecord.duration = parseLongPair[0];
                                    parseRecord.timestamp = parseLongPair[1];
                                } else {
                                    parseRecord = null;
                                }
                                if (parseRecord != null) {
                                    arrayList.add(parseRecord.toJsonString());
                                }
                            }
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                } finally {
                    // The lock is released before the streams are closed and the lock file is
                    // deleted; a release failure is only logged.
                    if (fileLock != null && fileLock.isValid()) {
                        try {
                            fileLock.release();
                        } catch (IOException e2) {
                            Logger.logException(e2);
                        }
                    }
                    IoUtils.closeQuietly(randomAccessFile);
                    IoUtils.closeQuietly(bufferedReader);
                    if (file != null) {
                        // The lock file is removed after every read, and appendRecords creates it
                        // again on its next call.
                        file.delete();
                    }
                }
            }
        }
        return arrayList;
    }
    
    /**
     * Replaces the file at path with one line for each map entry, written as key, delimiter, value
     * in HashMap iteration order. A null or empty map leaves any existing file untouched.
     */
    private static void writeMap(String path, HashMap<String, String> hashMap) {
        if (!TextUtils.isEmpty(path) && hashMap != null) {
            if (hashMap.size() != 0) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                BufferedWriter bufferedWriter = null;
                try {
                    bufferedWriter = new BufferedWriter(new FileWriter(file));
                    for (String key : hashMap.keySet()) {
                        String value = hashMap.get(key);
                        bufferedWriter.write(key + XorStringDecoder._se_v1("").intern() + value);
                        bufferedWriter.newLine();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                } finally {
                    IoUtils.closeQuietly(bufferedWriter);
                }
            }
        }
    }
    
    /**
     * Merges the events into the data file while holding the same companion lock as readRecords:
     * it loads the stored map, adds each event and writes the whole map back. Every non-null
     * element is cast to PerfEvent, so any other type ends the call in the Throwable handler
     * before writeMap runs.
     */
    public static void appendRecords(String path, BaseEvent[] baseEventArr) {
        FileLock fileLock = null;
        RandomAccessFile randomAccessFile = null;
        if (baseEventArr.length > 0 && !TextUtils.isEmpty(path)) {
            try {
                File file = new File(path + XorStringDecoder._se_v1("").intern());
                IoUtils.ensureFileExists(file);
                randomAccessFile = new RandomAccessFile(file, XorStringDecoder._se_v1("").intern());
                fileLock = randomAccessFile.getChannel().lock();
                HashMap<String, String> readMap = readMap(path);
                int length = baseEventArr.length;
                for (int i = 0; i < length; i++) {
                    BaseEvent baseEvent = baseEventArr[i];
                    if (baseEvent != null) {
                        String key = toKey((PerfEvent) baseEvent);
                        long duration = ((PerfEvent) baseEvent).duration;
                        long timestamp = ((PerfEvent) baseEvent).timestamp;
                        // Events with a non-positive duration or a negative timestamp are skipped,
                        // so every pair written here passes the validity check below.
                        if (!TextUtils.isEmpty(key) && duration > 0 && timestamp >= 0) {
                            String storedValue = readMap.get(key);
                            String delimiter = XorStringDecoder._se_v1("").intern();
                            if (TextUtils.isEmpty(storedValue)) {
                                readMap.put(key, duration + delimiter + timestamp);
                            } else {
                                // merge with the values already stored for this key
                                long[] parseLongPair = parseLongPair(storedValue);
                                // A stored value that fails to parse, or that has a non-positive
                                // duration or a negative timestamp, is overwritten instead of
                                // added to.
                                if (parseLongPair == null || parseLongPair[0] <= 0 || parseLongPair[1] < 0) {
                                    readMap.put(key, duration + delimiter + timestamp);
                                } else {
                                    // Both fields are summed. A stored 100 and 5 plus an event
                                    // with 40 and 7 gives 140 and 12, so each line keeps running
                                    // totals for its key.
                                    readMap.put(key, (duration + parseLongPair[0]) + delimiter + (timestamp + parseLongPair[1]));
                                }
                            }
                        }
                    }
                }
                // Runs while the lock is still held. An exception earlier in the loop skips this
                // call and leaves the file unchanged.
                writeMap(path, readMap);
            } catch (Throwable th) {
                Logger.logError(XorStringDecoder._se_v1("").intern());
            } finally {
                if (fileLock != null && fileLock.isValid()) {
                    try {
                        fileLock.release();
                    } catch (IOException e2) {
                        Logger.logException(e2);
                    }
                }
                IoUtils.closeQuietly(randomAccessFile);
            }
        }
    }
    
    /**
     * Returns the first two numbers in the value, trimmed. Fewer than two parts gives zeros for
     * both, and a parse failure or a null value is logged and returns null.
     */
    private static long[] parseLongPair(String value) {
        long[] values = new long[2];
        try {
            String[] split = value.split(XorStringDecoder._se_v1("").intern());
            if (split.length >= 2) {
                values[0] = Long.parseLong(split[0].trim());
                values[1] = Long.parseLong(split[1].trim());
            }
            return values;
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }
    
    /**
     * Loads the data file into key and value strings without taking the lock; its only caller,
     * appendRecords, already holds it. A later line with the same key overwrites an earlier one,
     * and a missing file gives an empty map.
     */
    private static HashMap<String, String> readMap(String path) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new FileReader(path));
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine != null) {
                            String[] split = readLine.split(XorStringDecoder._se_v1("").intern());
                            if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                                hashMap.put(split[0], split[1]);
                            }
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                } finally {
                    IoUtils.closeQuietly(bufferedReader);
                }
            }
        }
        return hashMap;
    }
}
