/*
 * Reads a response's bytes back as UTF-8 text or writes them out to a file.
 */
package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ResponseBody {

    private final byte[] bytes;

    ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public String string() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes the body to the file, replacing what it held. */
    public void file(File file) throws IOException {
        // FileOutputStream without append truncates an existing file; the finally block closes the
        // stream even when the write throws, and the IOException still reaches the caller.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
