/*
 * Downloads a file over HTTPS on an AsyncTask background thread, writes it under a download
 * directory beneath the context's base path, checks its length and hash against the
 * DownloadRequest, and reports progress and outcome through DownloadHandler. doInBackground
 * registers the task with TaskManager and calls saveToFile, which opens the target file and calls
 * downloadContent. The finally block of downloadContent unregisters the task, closes the streams
 * and disconnects. States travel as Handler message codes: 2 for progress, 4 for a verified
 * download, 3 for cancelled and 5 for any other failure. cancelDownload shares the connection
 * field and the cancelled flag with the download thread.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.base.framework.context.ContextHolder;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.intent.wrapper.SafeIntent;
import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.stringpool.FileUtils;
import com.huawei.updatesdk.task.TaskManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class DownloadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Stays null when the request has no package name, and is copied into every state message.
     */
    private String packageName;
    private DownloadRequest request;
    private Handler handler;
    /**
     * Set from the cancel thread and read in downloadContent's finally block to choose state 3
     * over state 5.
     */
    private boolean cancelled;
    /**
     * Assigned in downloadContent and shared with cancelDownload's thread, which disconnects it.
     */
    private HttpsURLConnection connection;

    public DownloadTask(DownloadRequest downloadRequest) {
        cancelled = false;
        // The DownloadHandler is built here, so it binds to the Looper of the constructing thread,
        // and state messages are handled there.
        handler = new DownloadHandler();
        request = downloadRequest;
        if (!TextUtils.isEmpty(downloadRequest.getPackageName())) {
            packageName = downloadRequest.getPackageName();
        }
    }

    /**
     * The connection is null when openConnection returned null or threw before the field was set.
     */
    private void disconnect2() {
        if (null != connection) {
            connection.disconnect();
        }
    }

    @Override
    public void onCancelled() {

        super.onCancelled();
        // Cancelling the AsyncTask also drops the connection and deletes the download directory.
        cancelDownload();
    }

    @Override
    public Void doInBackground(Void... params) {

        // Registers the task as running, and downloadContent's finally block removes it again.
        TaskManager.trackTask(this);
        // createDownloadDir gives an empty string when there is no base path or the directory
        // cannot be made.
        saveToFile(request, createDownloadDir());
        return null;
    }

    private void saveToFile(DownloadRequest downloadRequest, String downloadDir) {

        String closeError = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        // Returns with no file and no state message when the request or its URL is missing.
        if (downloadRequest == null || TextUtils.isEmpty(downloadRequest.getUrl())) {
            return;
        }
        String fileName = downloadDir + XorStringDecoder._se_v1("").intern();
        File file = new File(fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // On a failed download, the whole download directory is deleted, including the partial
            // file.
            if (!downloadContent(downloadRequest, fileOutputStream, fileName)) {
                File file3 = new File(DownloadTask.createDownloadDir());
                FileUtils.deleteRecursively(file3);
            }
        } catch (FileNotFoundException e) {
            ErrorLogger.log(tag, XorStringDecoder._se_v1("").intern() + e.toString());
        } catch (Exception e2) {
            ErrorLogger.log(tag, XorStringDecoder._se_v1("").intern() + e2.toString());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    ErrorLogger.log(tag, closeError);
                }
            }
        }
    }

    /**
     * Closes each stream in its own try, so a failure on the input side still lets the output be
     * closed. Null arguments are skipped, which is why callers null their locals after a first
     * close.
     */
    private void closeStreams(InputStream inputStream, OutputStream outputStream) {

        String tag = XorStringDecoder._se_v1("").intern();
        String errorPrefix = XorStringDecoder._se_v1("").intern();
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            ErrorLogger.log(tag, errorPrefix + e.toString());
        }
        
        try {
            if (null != outputStream) {
                outputStream.close();
            }
        } catch (IOException e) {
            ErrorLogger.log(tag, errorPrefix + e.toString());
        }
    }

    /**
     * Returns true only when the response is 200 or 206, the byte count equals a positive expected
     * size, and the file hash matches the request hash ignoring case. Every other ending sends
     * exactly one final state message from the finally block.
     */
    private boolean downloadContent(DownloadRequest downloadRequest, OutputStream out, String filePath) {

        int code;
        boolean result = false;
        long time;
        byte[] buffer;
        int downloadedSize = 0;
        // Holds -1 until a 200 or 206 response arrives, so failure messages before that point
        // carry size -1.
        long fileSize = -1;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // Stored in the field so cancelDownload can disconnect it from another thread.
            connection = ConnectionFactory.getInstance().openConnection(downloadRequest.getUrl());
            if (null != connection) {
                connection.connect();
                code = connection.getResponseCode();
                if (HttpURLConnection.HTTP_OK == code || HttpURLConnection.HTTP_PARTIAL == code) {
                    fileSize = downloadRequest.getSize();
                    bis = new BufferedInputStream(connection.getInputStream(), 8192);
                    bos = new BufferedOutputStream(out, 8192);
                    buffer = new byte[8192];
                    // Starting at 0 makes the first chunk pass the one-second check, so the first
                    // progress message goes out right after the first read.
                    time = 0;
                    int count = 0;
                    while ((count = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, count);
                        downloadedSize += count;
                        // progress is reported at most once a second
                        if (Math.abs(System.currentTimeMillis() - time) <= 1000L) {
                            continue;
                        }
                        time = System.currentTimeMillis();
                        // Progress equal to the expected size is not sent as state 2, and the
                        // final state message covers it.
                        if (downloadedSize != fileSize) {
                            notifyState(downloadedSize, fileSize, packageName, 2);
                        }
                    }
                    // Closed before hashing so that buffered bytes reach the file. The locals are
                    // nulled so the finally block does not close them again.
                    closeStreams(bis, bos);
                    bis = null;
                    bos = null;

                    // For example, 5000 of 5000 bytes goes on to the hash check, while 4999 of
                    // 5000 fails. An expected size of 0 or -1 fails even when the counts match.
                    if (!(downloadedSize != fileSize || fileSize <= 0L)) {

                        // A missing or empty request hash counts as a failure.
                        result = !TextUtils.isEmpty(downloadRequest.getHash())
                                && downloadRequest.getHash().equalsIgnoreCase(
                                FileUtils.computeFileHash(filePath, XorStringDecoder._se_v1("").intern()));
                    } else {
                        result = false;
                    }
                    if (result) {
                        notifyState(downloadedSize, fileSize, packageName, 4);
                    }
                }
            }
        } catch (Exception e) {
            // result is still false here, so the finally block sends state 3 or 5 before this
            // return completes.
            ErrorLogger.log(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("")
                    .intern() + e.toString());
            return false;
        } finally {
            // A non-200/206 code or a null connection also ends here. The code is 3 when
            // cancelDownload set the flag and 5 otherwise.
            if (!result) {
                if (cancelled) {
                    notifyState(downloadedSize, fileSize, packageName, 3);
                } else {
                    notifyState(downloadedSize, fileSize, packageName, 5);
                }
            }
            closeStreams(bis, bos);
            // Unregisters the task on every path through this method.
            TaskManager.getRunningTasks().remove(this);
            disconnect2();
        }
        return result;
    }

    /**
     * Joins the base path and the download subpath, creating the directories if needed.
     */
    private static String createDownloadDir() {

        String storageDir = ContextHolder.getInstance().getBasePath();
        if (TextUtils.isEmpty(storageDir)) {
            return "";
        }

        String downloadPath = storageDir + XorStringDecoder._se_v1("").intern();
        File downloadFile = new File(downloadPath);
        if (!downloadFile.exists() && !downloadFile.mkdirs()) {
            return "";
        }

        return downloadPath;
    }

    public static String getDownloadDir() {
        return createDownloadDir();
    }

    /**
     * Static access to the private flag, used by the anonymous Runnable in cancelDownload.
     */
    public static boolean setCancelled(final DownloadTask downloadTask, final boolean cancelled) {
        downloadTask.cancelled = cancelled;
        return cancelled;
    }

    public static HttpsURLConnection getConnection(DownloadTask downloadTask) {
        return downloadTask.connection;
    }

    /**
     * Runs on a new thread so the caller does not block on the disconnect or the deletion. The
     * flag is set only when a connection exists, but the directory is deleted either way.
     */
    public void cancelDownload() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != getConnection(DownloadTask.this)) {
                    setCancelled(DownloadTask.this, true);
                    getConnection(DownloadTask.this).disconnect();
                }
                FileUtils.deleteRecursively(new File(getDownloadDir()));
            }
        });
        thread.start();
    }

    /**
     * Packs the progress, size and package name into a new DownloadRequest that becomes the
     * message object, and the flag becomes Message.what.
     */
    private void notifyState(int progress, long size, String packageName, int handlerIntentFlag) {
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.setOffset(progress);
        downloadRequest.setSize(size);
        downloadRequest.setPackageName(packageName);
        // Read once into a local, so a concurrent detachHandler cannot clear it between the null
        // check and the send.
        Handler aHandler = handler;
        if (null == aHandler) {
            return;
        }
        Message message = aHandler.obtainMessage(handlerIntentFlag, downloadRequest);
        aHandler.sendMessage(message);
    }

    /**
     * After this call no further progress or state messages are delivered.
     */
    public void detachHandler() {
        handler = null;
    }

    public static class DownloadHandler extends Handler {
        private DownloadHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // check the msg data;
            if (!(message.obj instanceof DownloadRequest)) {
                return;
            }
            DownloadRequest request = (DownloadRequest) message.obj;
            Intent resultIntent = new Intent();
            SafeIntent safeIntent = SafeIntent.wrap(resultIntent);
            switch (message.what) {
                // Progress: the size and the offset go as long extras to notifyUpdate.
                case 2:
                    long size = request.getSize();
                    String key = XorStringDecoder._se_v1("").intern();
                    resultIntent.putExtra(key, size);

                    long offset = request.getOffset();
                    String token = XorStringDecoder._se_v1("").intern();
                    resultIntent.putExtra(token, offset);
                    EventDispatcher.getInstance().notifyUpdate(safeIntent);
                    break;
                // For a verified download, installation of the file in the download directory is
                // started for the request's package.
                case 4:
                    InstallLauncher.install(
                            ContextHolder.getInstance().getContext(),
                            getDownloadDir() + XorStringDecoder._se_v1("").intern(),
                            request.getPackageName());
                    // falls through: the final state is reported as for 3 and 5
                case 3:
                // States 3, 4 and 5 all go to notifyFailed with the state code in the bundle, so
                // receivers must read that value to tell success from failure.
                case 5: {
                    Bundle bundle = new Bundle();
                    String key1 = XorStringDecoder._se_v1("").intern();
                    int state = message.what;
                    bundle.putInt(key1, state);
                    resultIntent.putExtras(bundle);
                    EventDispatcher.getInstance().notifyFailed(safeIntent);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
