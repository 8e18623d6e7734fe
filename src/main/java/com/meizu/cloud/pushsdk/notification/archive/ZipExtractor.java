/*
 * Unpacks a zip archive into a target directory on Android and reports whether any bytes were
 * written. extract runs extractAll, which walks every non-directory entry, creates missing parent
 * folders and streams each entry to disk through copyStream, adding up the bytes copied. If the
 * first file's top-level folder gives a path different from the target, that folder's contents are
 * copied up into the target and the folder is removed afterwards. The archive file is then deleted
 * whether extraction succeeded or failed.
 */
package com.meizu.cloud.pushsdk.notification.archive;

import android.os.SystemClock;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {
    private final File zipFile;
    private final File targetDir;
    private final String targetPath;

    /**
     * Paths are only wrapped in File objects here, and nothing is opened or checked until extract
     * runs. targetPath keeps the absolute form so extractAll can compare it with the root folder
     * path.
     */
    public ZipExtractor(String zipPath, String targetPath) {
        this.zipFile = new File(zipPath);
        this.targetDir = new File(targetPath);
        this.targetPath = this.targetDir.getAbsolutePath();
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + this.zipFile.toString());
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + this.targetDir.toString());
    }

    /**
     * Copies through 8192-byte buffers and returns the byte count, so a 20000-byte entry could add
     * 8192, 8192 and 3616. Both streams are always closed here, so callers must not reuse them. A
     * read or write failure is logged and rethrown, while a failure on close is only logged.
     */
    private int copyStream(InputStream input, OutputStream output) throws IOException {
        String inputCloseErrorPrefix = XorStringDecoder._se_v1("").intern();
        String outputCloseErrorPrefix = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        byte[] buffer = new byte[8192];
        int count = 0;
        BufferedInputStream in = new BufferedInputStream(input, 8192);
        BufferedOutputStream out = new BufferedOutputStream(output, 8192);
        try {
            int n;
            while ((n = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            // Flushing inside try lets a failed final write reach the rethrow instead of only
            // being logged by the close handler.
            out.flush();
        } catch (IOException e) {
            DebugLogger.e(tag, XorStringDecoder._se_v1("").intern() + e.toString());
            throw e;
        }finally {
            try {
                out.close();
            } catch (IOException e) {
                DebugLogger.e(tag, outputCloseErrorPrefix + e.toString());
            }
            try {
                in.close();
            } catch (IOException e) {
                DebugLogger.e(tag, inputCloseErrorPrefix + e.toString());
            }
        }
        return count;
    }

    /**
     * Does nothing when the archive is already gone, and otherwise logs whether the delete worked
     * without throwing.
     */
    private void deleteZipFile(){
        if(zipFile == null || !zipFile.exists()){
            return ;
        }
        boolean deleted = zipFile.delete();

        String deletedPrefix = XorStringDecoder._se_v1("").intern();
        String deleteFailedPrefix = XorStringDecoder._se_v1("").intern();
        String messageSuffix = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        DebugLogger.i(tag, (deleted ? deletedPrefix : deleteFailedPrefix) + zipFile.toString() + messageSuffix);
    }

    /**
     * Returns the total bytes written, or 0 after any error, and extract treats zero as failure.
     */
    private long extractAll() {
        String separator = XorStringDecoder._se_v1("").intern();
        String failed = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        // currentThreadTimeMillis counts only this thread's CPU time, so the logged duration
        // leaves out time spent waiting on I/O.
        long startTime = SystemClock.currentThreadTimeMillis();
        ZipFile zip = null;
        String rootDir = null;
        long result = 0;
        boolean rootDirExist = false;
        try {
            zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> files = zip.entries();
            while (files.hasMoreElements()) {
                ZipEntry entry = files.nextElement();
                if (entry.isDirectory()) continue;
                String name = entry.getName();
                // An entry name containing the decoded marker aborts the whole archive, and the
                // generic catch then resets the result to 0.
                if (null != name && name.contains(XorStringDecoder._se_v1("").intern())) {
                   throw new Exception(XorStringDecoder._se_v1("").intern());
                }
                // Only the first file entry sets rootDir, taking its name up to the first
                // separator, so "res" followed by the separator and "icon.png" gives "res". A name
                // without a separator makes rootDir the whole name.
                if(rootDir == null && name != null){
                    rootDir = name.split(separator)[0];
                    DebugLogger.i(tag, XorStringDecoder._se_v1("").intern() + targetDir + separator + rootDir );
                }
                if( name != null){
                    File target = new File(targetDir, name);
                    if( !target.getParentFile().exists()){
                        boolean result1 = target.getParentFile().mkdirs();
                        String makeDirSuccessPrefix = XorStringDecoder._se_v1("").intern();
                        String makeDirFailedPrefix = XorStringDecoder._se_v1("").intern();
                        DebugLogger.i(tag, result1 ? makeDirSuccessPrefix + target.getParentFile().getAbsolutePath()
                                : makeDirFailedPrefix + target.getParentFile().getAbsolutePath());
                    }
                    // An existing file at the target path is overwritten.
                    OutputStream output = new FileOutputStream(target);
                    InputStream input = zip.getInputStream(entry);
                    result += copyStream(input, output);
                    output.close();
                }
            }
            // Files that were unpacked under the archive's top-level folder are copied up into the
            // target itself. rootDirExist records that the nested folder must be deleted after the
            // archive is closed.
            String rootDirPath = targetDir + separator + rootDir;
            if( !targetPath.equals(rootDirPath)){
                FileUtils.copyDirectory(rootDirPath, targetPath);
                rootDirExist = true;
            }
        } catch (ZipException e) {
            DebugLogger.e(tag, XorStringDecoder._se_v1("").intern() + e.toString());
            result = 0;
        } catch (IOException e) {
            DebugLogger.e(tag, failed + e.toString());
            result = 0;
        } catch (Exception e){
            DebugLogger.e(tag, XorStringDecoder._se_v1("").intern() + e.toString());
            result = 0;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    DebugLogger.e(tag, failed + e.toString());
                }
            }
        }
        long endTime = SystemClock.currentThreadTimeMillis();
        DebugLogger.i(tag, XorStringDecoder._se_v1("").intern() + zipFile
                + XorStringDecoder._se_v1("").intern()
                + (endTime - startTime));
        if(rootDirExist){
            FileUtils.deleteDirectory(targetDir + separator + rootDir);
        }
        // Runs after failures too, so a corrupt or rejected archive is removed.
        deleteZipFile();
        return result;
    }

    /**
     * True only when at least one byte was written, so an archive holding only empty files also
     * reports false.
     */
    public boolean extract() {
        long result = extractAll();
        return result > 0;
    }
}
