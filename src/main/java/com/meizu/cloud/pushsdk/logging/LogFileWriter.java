/*
 * Writes encoded log lines to one file per formatted date inside a directory, appending across
 * calls, and prunes old files whenever a new one is created. Callers must call open before write
 * and close afterwards. write does nothing while no writer is open, and close flushes and releases
 * the writer. Each line passes through LogEncoder before it is written.
 */
package com.meizu.cloud.pushsdk.logging;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {
    private BufferedWriter writer;
    /**
     * File names are built from this format, so each distinct formatted date gets its own file.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(XorStringDecoder._se_v1("").intern());
    private final LogEncoder encoder = new LogEncoder(XorStringDecoder._se_v1("").intern());

    public LogFileWriter() {
    }

    public void close() throws IOException {
        if (this.writer != null) {
            this.writer.flush();
            this.writer.close();
            this.writer = null;
        }
    }

    // Keeps only the seven most recently modified log files.
    public void deleteOldLogs(File dir) {
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(XorStringDecoder._se_v1("").intern());
            }
        });
        // Nothing is deleted unless more than seven matching files exist; with ten files, the sort
        // puts the newest first and indices 7 to 9 are deleted.
        if (files != null && files.length > 7) {
            Arrays.sort(files, new NewestFirstComparator());
            for (int i = 7; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    public void open(String path) throws IOException {
        File dir = new File(path);
        // A missing directory that mkdirs cannot create aborts with IOException, which the flush
        // worker swallows.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException(XorStringDecoder._se_v1("").intern() + path + XorStringDecoder._se_v1("").intern());
        }
        String date = dateFormat.format(new Date());
        File file = new File(path, date + XorStringDecoder._se_v1("").intern());
        // Pruning runs only when this call created the file, so once per new date instead of on
        // every flush.
        if (!file.exists()) {
            if (!file.createNewFile()) {
                Log.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + date + XorStringDecoder._se_v1("").intern());
            } else {
                deleteOldLogs(dir);
            }
        }
        // Append mode, so successive flushes on the same date add to the file instead of replacing
        // it.
        this.writer = new BufferedWriter(new FileWriter(file, true));
    }

    public void write(String prefix, String tag, String message) throws IOException {
        if (this.writer != null) {
            // Prefix, tag, a fixed separator and message are joined, converted with the platform
            // default charset and encoded, then followed by another fixed string.
            this.writer.write(encoder.encode((prefix + tag + XorStringDecoder._se_v1("").intern() + message).getBytes()));
            this.writer.write(XorStringDecoder._se_v1("").intern());
        }
    }

    public class NewestFirstComparator implements Comparator {
        public NewestFirstComparator() {
        }

        @Override
        public int compare(Object file1, Object file2) {
            return compareModified((File) file1, (File) file2);
        }

        public int compareModified(File file1, File file2) {
            // A positive difference means file1 is newer, so it sorts first; for example, times
            // 2000 and 1000 give -1.
            long time1 = file1.lastModified() - file2.lastModified();
            if (time1 > 0) {
                return -1;
            }
            return time1 == 0 ? 0 : 1;
        }
    }
}
