package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.ArrayPool;

/** Reads an image's header: its type, and its EXIF orientation (-1 when it has none). */
public interface ImageHeaderParser {

    enum ImageType {
        JPEG,
        UNKNOWN
    }

    ImageType a(ByteBuffer byteBuffer) throws IOException;

    ImageType b(InputStream inputStream) throws IOException;

    int c(InputStream inputStream, ArrayPool arrayPool) throws IOException;

    int d(ByteBuffer byteBuffer, ArrayPool arrayPool) throws IOException;
}
