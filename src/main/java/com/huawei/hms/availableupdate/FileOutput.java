/*
 * Thin subclass that passes the file and length through and exposes seek under the name seekTo.
 */
package com.huawei.hms.availableupdate;

import java.io.File;
import java.io.IOException;

// The file output stream RandomAccessOutputStream under readable names.
public class FileOutput extends RandomAccessOutputStream {
    public FileOutput(File file, int length) {
        super(file, length);
    }

    public void seekTo(int position) throws IOException {
        seek(position);
    }
}
