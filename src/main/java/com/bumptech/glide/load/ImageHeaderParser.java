/*
 * Declares what each header parser offers: an image type or an EXIF orientation, read from either
 * a stream or a buffer. ImageType.UNKNOWN is a parser's "not recognised" answer, which the
 * utilities skip past.
 */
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

    ImageType getType(ByteBuffer byteBuffer) throws IOException;

    ImageType getType(InputStream inputStream) throws IOException;

    int getOrientation(InputStream inputStream, ArrayPool arrayPool) throws IOException;

    int getOrientation(ByteBuffer byteBuffer, ArrayPool arrayPool) throws IOException;
}
