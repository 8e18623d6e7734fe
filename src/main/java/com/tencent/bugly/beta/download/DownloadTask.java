/*
 * Downloads one URL into one file on a background thread and keeps a volatile status that other
 * threads read. download() and stop() are synchronized and hand the run to whichever thread is
 * stored in worker. fetch() copies bytes only while it is still that thread, and at the end
 * records its outcome only if no stop or restart has replaced it. Calling download() again after a
 * stop or failure rewrites the file from the first byte.
 */
package com.tencent.bugly.beta.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the upgrade's APK into its file. Status: 0 new, 1 done, 2 downloading, 3 stopped, 4 failed. */
public class DownloadTask {
    private final String downloadUrl;
    private final File saveFile;
    private final String md5;
    private volatile int status;
    /**
     * The thread that owns the current run, or null when no run is live. fetch compares itself
     * against this field to learn whether it has been stopped or replaced.
     */
    private volatile Thread worker;

    public DownloadTask(String downloadUrl, File saveFile, String md5) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getStatus() {
        return status;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getMD5() {
        return md5;
    }

    /** Starts the download from the beginning on its own thread, unless it is running. */
    public synchronized void download() {
        // Status 2 means a run is live, so a second call cannot start another writer on the same
        // file.
        if (status == 2) {
            return;
        }
        status = 2;
        worker = new Thread(this::fetch);
        worker.start();
    }

    public synchronized void stop() {
        if (status == 2) {
            status = 3;
            // Clearing worker is the only signal the running fetch gets: its loop ends before the
            // next read, and afterwards it leaves status 3 alone.
            worker = null;
        }
    }

    private void fetch() {
        boolean done = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(saveFile)) {
                byte[] buffer = new byte[8192];
                int n = 0;
                // The owner check comes before each read, so a stopped thread starts no further
                // read; a read that is already blocked still has to return first.
                while (worker == Thread.currentThread() && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // Only reaching end of stream (-1) counts as complete. An exit caused by a changed
                // worker leaves n at the last byte count, and a stop before any read leaves it at
                // 0, so done is false in both cases.
                done = n == -1;
            } finally {
                connection.disconnect();
            }
        } catch (IOException ignored) {
        }
        synchronized (this) {
            // A stopped or restarted run finds another value in worker here, so it overwrites
            // neither status 3 nor the new run's state. An IOException arrives here with done
            // false and sets status 4.
            if (worker == Thread.currentThread()) {
                status = done ? 1 : 4;
                worker = null;
            }
        }
    }
}
