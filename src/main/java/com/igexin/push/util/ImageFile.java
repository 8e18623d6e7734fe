/*
 * Represents an image given as a file path, a File or raw bytes, with an optional name and MIME
 * type. getContent reads a file's bytes into content on its first call and caches them, and
 * getName and getMimeType likewise fill their fields once. The type is chosen from the first ten
 * bytes by matching fixed header markers for GIF, PNG, JFIF JPEG and BMP; detectImageMime and
 * guessImageMime run the same check on a passed array, the first giving a fallback type and the
 * second null when nothing matches.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageFile {
    public String name;
    public String mimeType;
    public File file;
    /**
     * Null for file-based instances until getContent loads it.
     */
    private byte[] content;

    private ImageFile(File file) {
        this.file = file;
    }

    /**
     * Path and File constructors leave content null so getContent reads the file lazily.
     */
    private ImageFile(String filePath) {
        this(new File(filePath));
    }

    /**
     * Byte-based constructors leave file null, so getName can only return the name given here or
     * null.
     */
    private ImageFile(String name, byte[] content) {
        this.name = name;
        this.content = content;
    }

    private ImageFile(String name, byte[] content, String mimeType) {
        this(name, content);
        this.mimeType = mimeType;
    }

    private ImageFile(byte[] content) {
        this.content = content;
    }

    private String getName() {
        // Falls back to the file's own name only when no name was given and the file exists.
        if (name == null && file != null && file.exists()) {
            name = file.getName();
        }
        return name;
    }

    private String getMimeType() throws IOException {
        // Computed on the first call from getContent, so a file-backed instance reads its whole
        // file here.
        if (mimeType == null) {
            byte[] content = getContent();
            String bmp = XorStringDecoder.decodeString("").intern();
            String png = XorStringDecoder.decodeString("").intern();
            String gif = XorStringDecoder.decodeString("").intern();
            String jpeg = XorStringDecoder.decodeString("").intern();
            String result = null;

            // Ten bytes are required because the JFIF check reads index 9; shorter or null content
            // gets the fallback type.
            if (content != null && content.length >= 10) {
                byte b0 = content[0];
                byte b1 = content[1];
                byte b2 = content[2];
                byte b3 = content[3];
                byte b6 = content[6];
                byte b7 = content[7];
                byte b8 = content[8];
                byte b9 = content[9];

                if (b0 == 'G' && b1 == 'I' && b2 == 'F') {
                    result = gif;
                } else if (b1 == 'P' && b2 == 'N' && b3 == 'G') {
                    result = png;
                } else if (b6 == 'J' && b7 == 'F' && b8 == 'I' && b9 == 'F') {
                    result = jpeg;
                } else if (b0 == 'B' && b1 == 'M') {
                    result = bmp;
                }
            }

            // Maps the matched marker to the type string that is cached, with a separate string
            // when no marker matched.
            mimeType = jpeg.equals(result) ? XorStringDecoder.decodeString("").intern()
                    : (gif.equals(result) ? XorStringDecoder.decodeString("").intern()
                    : (png.equals(result) ? XorStringDecoder.decodeString("").intern()
                    : (bmp.equals(result) ? XorStringDecoder.decodeString("").intern()
                    : XorStringDecoder.decodeString("").intern())));
        }
        return mimeType;
    }

    // Identifies GIF, PNG, JPEG (JFIF) and BMP data by their header bytes
    private static String detectImageMime(byte[] data) {
        String bmp = XorStringDecoder.decodeString("").intern();
        String png = XorStringDecoder.decodeString("").intern();
        String gif = XorStringDecoder.decodeString("").intern();
        String jpeg = XorStringDecoder.decodeString("").intern();
        String result = null;

        if (data != null && data.length >= 10) {
            byte b0 = data[0];
            byte b1 = data[1];
            byte b2 = data[2];
            byte b3 = data[3];
            byte b6 = data[6];
            byte b7 = data[7];
            byte b8 = data[8];
            byte b9 = data[9];

            if (b0 == 'G' && b1 == 'I' && b2 == 'F') {
                result = gif;
            } else if (b1 == 'P' && b2 == 'N' && b3 == 'G') {
                result = png;
            } else if (b6 == 'J' && b7 == 'F' && b8 == 'I' && b9 == 'F') {
                result = jpeg;
            } else if (b0 == 'B' && b1 == 'M') {
                result = bmp;
            }
        }

        return jpeg.equals(result) ? XorStringDecoder.decodeString("").intern()
                : (gif.equals(result) ? XorStringDecoder.decodeString("").intern()
                : (png.equals(result) ? XorStringDecoder.decodeString("").intern()
                : (bmp.equals(result) ? XorStringDecoder.decodeString("").intern()
                : XorStringDecoder.decodeString("").intern())));
    }

    private static String guessImageMime(byte[] data) {
        // Unlike detectImageMime, returns null both for short input and when no marker matches.
        if (data == null || data.length < 10) {
            return null;
        }
        byte b0 = data[0];
        byte b1 = data[1];
        byte b2 = data[2];
        byte b3 = data[3];
        byte b6 = data[6];
        byte b7 = data[7];
        byte b8 = data[8];
        byte b9 = data[9];

        if (b0 == 'G' && b1 == 'I' && b2 == 'F') {
            return XorStringDecoder.decodeString("").intern();
        } else if (b1 == 'P' && b2 == 'N' && b3 == 'G') {
            return XorStringDecoder.decodeString("").intern();
        } else if (b6 == 'J' && b7 == 'F' && b8 == 'I' && b9 == 'F') {
            return XorStringDecoder.decodeString("").intern();
        } else if (b0 == 'B' && b1 == 'M') {
            return XorStringDecoder.decodeString("").intern();
        }
        return null;
    }

    public final byte[] getContent() throws IOException {
        // Reads only once: cached content is returned as is, and a missing file leaves the result
        // null.
        if (content == null && file != null && file.exists()) {
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            try {
                is = new FileInputStream(file);
                baos = new ByteArrayOutputStream();
                int b;
                // Copies one byte per read call until the stream signals its end with -1.
                while ((b = is.read()) != -1) {
                    baos.write(b);
                }
                content = baos.toByteArray();
            } finally {
                // The finally block closes both streams even when a read throws, and the
                // IOException still reaches the caller.
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        }
        return content;
    }
}
