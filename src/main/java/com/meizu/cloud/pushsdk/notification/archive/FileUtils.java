/*
 * Static file helpers for the archive package: a recursive directory copy, guarded deletion of one
 * file or a whole directory tree, and a filter that lists directory entries by a timestamp held in
 * their names. deleteDirectory deletes plain files through deleteFile and recurses into
 * subdirectories, stopping at the first failure.
 */
package com.meizu.cloud.pushsdk.notification.archive;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Creates the target tree, then copies each plain file in 5 KB chunks and recurses into each
     * subdirectory, so nesting is reproduced depth-first. Any exception ends the copy at that
     * level and is only printed.
     */
    public static void copyDirectory(String sourceDirPath, String targetDirPath) {
        try {
            new File(targetDirPath).mkdirs();
            File sourceDir = new File(sourceDirPath);
            String[] files = sourceDir.list();
            int filesLenth = files.length;
            for (int i = 0; i < filesLenth; i++) {
                File file = (sourceDirPath.endsWith(File.separator)) ? new File(sourceDirPath + files[i])
                        : new File(sourceDirPath + File.separator + files[i]);
                if (file.isFile()) {
                    FileInputStream input = new FileInputStream(file);
                    FileOutputStream output = new FileOutputStream(targetDirPath + XorStringDecoder._se_v1("").intern() + (file.getName()));
                    byte[] bytes = new byte[5 * 1024];
                    int len = -1;
                    // Only the len bytes actually read are written, since the last chunk is
                    // usually shorter than the buffer.
                    while ((len = input.read(bytes)) != -1) {
                        output.write(bytes, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } else if (file.isDirectory()) {
                    copyDirectory(sourceDirPath + XorStringDecoder._se_v1("").intern() + files[i],
                            targetDirPath + XorStringDecoder._se_v1("").intern() + files[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty paths and paths containing the decoded marker string give false, and so does a
     * directory or a missing path, which is left untouched.
     */
    public static boolean deleteFile(String path) {
        boolean flag = false;
        if (TextUtils.isEmpty(path) || path.contains(XorStringDecoder._se_v1("").intern())) {
            return false;
        }
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return flag;
    }

    /**
     * Children are removed first because File.delete only removes an empty directory; the first
     * child that cannot be removed stops the walk, and the method returns false and keeps this
     * directory.
     */
    public static boolean deleteDirectory(String path) {
        if (TextUtils.isEmpty(path) || path.contains(XorStringDecoder._se_v1("").intern())) {
            return false;
        }
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dirFile = new File(path);
        boolean flag = true;
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; ++i) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        return dirFile.delete();
    }


    /**
     * Keeps the entries whose second name part is a timestamp strictly below the given one; a path
     * that is not a directory yields an empty array. Example: with "1000", a part of "900" is
     * kept, while "1000" or "1200" is dropped.
     */
    public static File[] listFilesOlderThan(String path, final String timestamp) {
        File file = new File(path);
        File[] files = new File[0];
        if(file.isDirectory()) {
             files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    boolean result = true;
                    String name = pathname.getName();
                    // The second part of the file name holds its timestamp
                    String[] names = name.split(XorStringDecoder._se_v1("").intern());
                    String fileTimeStamp = names[1];
                    // If either value fails to parse, the error is logged and result stays true,
                    // so the entry is included.
                    try {
                        if(Long.valueOf(timestamp) <= Long.valueOf(fileTimeStamp))
                            result = false;
                    } catch (Exception e) {
                        DebugLogger.e(XorStringDecoder._se_v1("").intern(),
                                XorStringDecoder._se_v1("").intern() + e.getMessage());
                    }
                    return result;
                }
            });
        }
        return files;
    }
}
