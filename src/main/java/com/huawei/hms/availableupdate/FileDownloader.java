/*
 * Downloads an update package to a local file and reports each outcome to a DownloadListener as a
 * status code with progress and total. download checks the parameters, the external storage state,
 * the target path, its directory and free space, then hands over to performDownload.
 * performDownload loads a stored UpdateRecord for the package and either accepts an already
 * complete file, resumes a partial one or starts over, streaming the response through a FileOutput
 * that saves and reports progress. The listener is shared across threads under the instance lock,
 * and cancel clears it so that later notifications are dropped.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.H0340455e;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class FileDownloader implements Downloader {
    /**
     * The application context is kept rather than the one passed in; it is used for the stored
     * record and for the request.
     */
    public final Context appContext;

    public final HttpRequesterApi requester = new HttpDownloader();

    /**
     * Stored download state for one package, reloaded by performDownload on each call and updated
     * as bytes are written.
     */
    public final UpdateRecord session = new UpdateRecord();

    /**
     * Null until download resolves it; it is passed to the listener with every status.
     */
    public File targetFile;

    public DownloadListener listener;

    public FileDownloader(Context context) { appContext = context.getApplicationContext(); }

    public Context getContext() { return appContext; }

    @Override
    public void cancel() {
        String tag = H0340455e._se_v1("").intern();
        HMSLog.i(tag, H0340455e._se_v1("").intern());
        // The listener is detached before the transfer is cancelled, so no status from the
        // interrupted transfer reaches it.
        setListener(null);
        requester.cancel();
    }

    /**
     * Synchronized together with setListener, so a concurrent cancel cannot clear the listener
     * between the null check and the call.
     */
    public final synchronized void notifyListener(int statusCode, int progress, int total) {
        if (listener != null) {
            listener.onDownloadStatus(statusCode, progress, total, targetFile);
        }
    }

    public final synchronized void setListener(DownloadListener listener) { this.listener = listener; }

    @Override
    public void download(DownloadListener listener, DownloadParams params) {
        Checker.checkNonNull(listener, H0340455e._se_v1("").intern());
        String tag = H0340455e._se_v1("").intern();
        HMSLog.i(tag, H0340455e._se_v1("").intern());
        setListener(listener);

        // Missing or invalid parameters report 2201 with zero progress before any file work.
        if (params == null || !params.isValid()) {
            HMSLog.e(tag, H0340455e._se_v1("").intern());
            notifyListener(2201, 0, 0);
            return;
        }

        String sdcardState = Environment.getExternalStorageState();
        // The download goes ahead only when the external storage state equals the expected value;
        // otherwise it reports 2204.
        if (!H0340455e._se_v1("").intern().equals(sdcardState)) {
            HMSLog.e(tag, H0340455e._se_v1("").intern());
            notifyListener(2204, 0, 0);
            return;
        }

        String fileName = params.packageName;
        if (TextUtils.isEmpty(fileName)) {
            HMSLog.e(tag, H0340455e._se_v1("").intern());
            notifyListener(2201, 0, 0);
            return;
        }
        // The file name is the package name plus a fixed suffix; a null result from UpdateProvider
        // reports 2204.
        this.targetFile =
            UpdateProvider.getLocalFile(appContext, fileName + H0340455e._se_v1("").intern());
        if (targetFile == null) {
            HMSLog.e(tag, H0340455e._se_v1("").intern());
            notifyListener(2204, 0, 0);
            return;
        }

        File targetDir = targetFile.getParentFile();
        // mkdirs returns false when the directory already exists, so the isDirectory check lets an
        // existing directory through.
        if (targetDir == null || (!targetDir.mkdirs() && !targetDir.isDirectory())) {
            HMSLog.e(tag, H0340455e._se_v1("").intern());
            notifyListener(2201, 0, 0);
            return;
        }
        // Require three times the download size as free space
        if (targetDir.getUsableSpace() < params.size * 3) {
            // For example, a size of 40,000,000 needs 120,000,000 usable bytes; with less, this
            // reports 2203.
            HMSLog.e(tag, H0340455e._se_v1("").intern());
            notifyListener(2203, 0, 0);
            return;
        }
        try {
            // IOExceptions are handled inside performDownload; only a DownloadException reaches
            // here and maps to 2101.
            performDownload(params);
        } catch (DownloadException e) {
            HMSLog.w(tag, H0340455e._se_v1("").intern());
            notifyListener(2101, 0, 0);
        }
    }

    public void performDownload(DownloadParams params) throws DownloadException {
        String tag = H0340455e._se_v1("").intern();
        HMSLog.i(tag, H0340455e._se_v1("").intern());
        FileOutput output = null;
        try {
            String fileName = params.packageName;
            if (TextUtils.isEmpty(fileName)) {
                HMSLog.e(tag, H0340455e._se_v1("").intern());
                notifyListener(2201, 0, 0);
                return;
            }
            // The record is matched on URL, size and hash; any difference starts a fresh record.
            session.load(getContext(), fileName);
            if (session.matches(params.url, params.size, params.hash)) {
                if (session.getReceivedBytes() == session.getTotalSize()) {
                    // A complete record whose file passes the hash check reports 2000 without any
                    // request; a failed check rewrites the file from a fresh record.
                    if (FileUtil.verifyHash(params.hash, targetFile)) {
                        notifyListener(2000, 0, 0);
                        return;
                    }
                    session.init(params.url, params.size, params.hash);
                    output = createProgressStream(targetFile, params.size, fileName);
                } else {
                    // Resume a partial download from the stored position
                    output = createProgressStream(targetFile, params.size, fileName);
                    output.seekTo(session.getReceivedBytes());
                }
            } else {
                session.init(params.url, params.size, params.hash);
                output = createProgressStream(targetFile, params.size, fileName);
            }
            // The record's received count and total are passed in; after init or resume they mark
            // where the transfer starts.
            int respCode = requester.download(params.url, output, session.getReceivedBytes(),
                session.getTotalSize(), appContext);
            // Only 200 and 206 count as success; any other response code is logged and reports
            // 2201.
            if (respCode != HttpURLConnection.HTTP_OK && respCode != HttpURLConnection.HTTP_PARTIAL) {
                HMSLog.e(tag, H0340455e._se_v1("").intern() + respCode);
                notifyListener(2201, 0, 0);
                return;
            }
            // Success is judged only by the file's hash; a mismatch reports 2202.
            if (FileUtil.verifyHash(params.hash, targetFile)) {
                notifyListener(2000, 0, 0);
            } else {
                notifyListener(2202, 0, 0);
            }
        } catch (IOException e) {
            HMSLog.e(tag, H0340455e._se_v1("").intern() + e.getMessage());
            notifyListener(2201, 0, 0);
        } finally {
            // Runs on every path, including the early returns, so the requester and the output are
            // always closed.
            requester.close();
            IOUtils.closeQuietly(output);
        }
    }

    public final FileOutput createProgressStream(File file, final int size, final String packageName)
        throws IOException {
        FileOutput progressOutput = new FileOutput(file, size) {
            // The count starts from the stored offset, so after resuming at 3000 bytes a 1000-byte
            // write brings it to 4000.
            public int written = session.getReceivedBytes();

            public long lastReportTime = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                super.write(b, off, len);
                written += len;
                // Stop reporting progress past 209715200 bytes
                if (written > 209715200) {
                    return;
                }
                long now = System.currentTimeMillis();
                // Report at most once per second, and once more on completion
                if (Math.abs(now - lastReportTime) > 1000L) {
                    lastReportTime = now;
                    reportProgress(written);
                }
                // The final report is sent even within the one-second window, so a write that ends
                // the file can report twice.
                if (written == size) {
                    reportProgress(written);
                }
            }

            public final void reportProgress(int samples) {
                // The count is saved to the record before the listener is told, so a later call
                // can resume from it.
                session.setReceivedBytes(getContext(), samples, packageName);
                notifyListener(2100, samples, size);
            }
        };
        return progressOutput;
    }
}
