/*
 * Decides JPEG from the first three bytes and reads orientation through Android's ExifInterface.
 * ORIENTATION_UNDEFINED becomes -1, so ImageHeaderParserUtils moves on to the next parser. Buffer
 * inputs are first copied into a byte-array stream.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.ArrayPool;

/** The header parser: a JPEG by its start of image marker, the orientation from its EXIF data. */
public final class ExifImageHeaderParser implements ImageHeaderParser {

    @Override
    public ImageType getType(ByteBuffer byteBuffer) throws IOException {
        return getType(toStream(byteBuffer));
    }

    @Override
    public ImageType getType(InputStream inputStream) throws IOException {
        // Example: input starting FF D8 FF is JPEG. The && chain stops at the first mismatch, so a
        // non-JPEG may consume just one byte. End of stream returns -1, which never matches, so
        // empty input is UNKNOWN.
        return inputStream.read() == 0xFF && inputStream.read() == 0xD8 && inputStream.read() == 0xFF
                ? ImageType.JPEG : ImageType.UNKNOWN;
    }

    @Override
    public int getOrientation(InputStream inputStream, ArrayPool arrayPool) throws IOException {
        int orientation = new ExifInterface(inputStream)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        return orientation == ExifInterface.ORIENTATION_UNDEFINED ? -1 : orientation;
    }

    @Override
    public int getOrientation(ByteBuffer byteBuffer, ArrayPool arrayPool) throws IOException {
        return getOrientation(toStream(byteBuffer), arrayPool);
    }

    /**
     * Copies only the bytes between position and limit and advances the position to the limit, so
     * the buffer reads as empty until it is rewound.
     */
    private static InputStream toStream(ByteBuffer byteBuffer) {
        byte[] bytes = new byte[byteBuffer.remaining()];
        byteBuffer.get(bytes);
        return new ByteArrayInputStream(bytes);
    }
}
