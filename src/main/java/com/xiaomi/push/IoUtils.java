/*
 * ensureFileExists makes missing parent folders and then an empty file, leaving an existing file
 * untouched; createNewFile throws IOException when the parent is still missing.
 */
package com.xiaomi.push;

import java.io.File;
import java.io.IOException;

/** File helpers of the SDK; closeQuietly comes from the app's own unnamed.IoUtils. */
public class IoUtils extends unnamed.IoUtils {

    public static void ensureFileExists(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }
}
