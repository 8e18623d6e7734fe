package com.huawei.hms.availableupdate;

import java.io.File;
import java.io.IOException;

// The file output stream c under readable names.
public class FileOutput extends c {
    public FileOutput(File file, int length) {
        super(file, length);
    }

    public void seekTo(int position) throws IOException {
        a(position);
    }
}
