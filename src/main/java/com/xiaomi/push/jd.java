package com.xiaomi.push;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class jd extends IoUtils2 {

    public static void a(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void b(File file) throws IOException {
        ensureFileExists(file);
    }
}
