package com.huawei.hms.utils;

import java.io.Closeable;
import java.io.IOException;

/** Stand-in for the HMS base IO helper. */
public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do: the stream is given up
            }
        }
    }
}
