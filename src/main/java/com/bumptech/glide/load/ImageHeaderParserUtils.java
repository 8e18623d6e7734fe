/*
 * Each public entry wraps its source in a reader callback that restores the source after every
 * parser, so the next parser in the list starts from the same first byte. getOrientationInternal
 * and getTypeInternal then walk the list in order and stop at the first answer that is not -1 or
 * UNKNOWN. Streams are marked before any parser runs and reset in a finally block, and buffers are
 * rewound. File descriptors are set back to offset zero and wrapped afresh for each parser. A null
 * stream or buffer short-circuits to -1 or UNKNOWN without consulting the list.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import unnamed.ArrayPool;
import unnamed.ByteBufferUtil;

/**
 * Runs a list of ImageHeaderParsers over an image source and returns the first orientation or image type
 * that one of them recognises.
 */
public final class ImageHeaderParserUtils {

    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Every parser reads ahead and then resets, so the stream must support mark; a stream that
        // does not is wrapped in a pooled buffered stream, which does.
        final InputStream recyclableBufferedInputStream = !inputStream.markSupported() ? new RecyclableBufferedInputStream(inputStream, arrayPool) : inputStream;
        // The read limit of 5242880 bytes (5 × 1024 × 1024) caps how far a parser may read and
        // still have reset return here; reading past it can make reset throw.
        recyclableBufferedInputStream.mark(5242880);
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                // The reset sits in finally so that a parser that throws still leaves the stream
                // at the mark. The exception still propagates and ends the walk over the list.
                try {
                    return imageHeaderParser.getOrientation(recyclableBufferedInputStream, arrayPool);
                } finally {
                    recyclableBufferedInputStream.reset();
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool arrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(byteBuffer, arrayPool);
                } finally {
                    // Called in finally so it runs even when the parser throws.
                    // ExifImageHeaderParser drains the buffer's remaining bytes, which is what
                    // this step must undo before the next parser.
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                int orientation;
                try {
                    // Each parser gets a new FileInputStream over the descriptor, rewound to
                    // offset 0 first, then wrapped in a pooled buffered stream.
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    orientation = imageHeaderParser.getOrientation(recyclableBufferedInputStream, arrayPool);
                } catch (Throwable th) {
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                // The success path does the same release and rewind. The FileInputStream is never
                // closed, because closing it would close the shared descriptor that later parsers
                // still need.
                recyclableBufferedInputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * Walks the parsers in list order and returns the first result other than -1; an empty list,
     * or one where every parser answers -1, yields -1. Example: with results [-1, 6, 3], the
     * second parser's 6 is returned and the third parser is never called.
     */
    public static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            int parse = callback.getOrientation(parsers.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    public static ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageType.UNKNOWN;
        }
        // Same mark-and-reset setup as the orientation path: the wrapper is added only when the
        // stream cannot mark, and the same 5 MiB read limit applies.
        final InputStream recyclableBufferedInputStream = !inputStream.markSupported() ? new RecyclableBufferedInputStream(inputStream, arrayPool) : inputStream;
        recyclableBufferedInputStream.mark(5242880);
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(recyclableBufferedInputStream);
                } finally {
                    recyclableBufferedInputStream.reset();
                }
            }
        });
    }

    public static ImageType getType(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                ImageType type;
                try {
                    // Same per-parser pattern as the descriptor orientation path: a fresh stream
                    // from the rewound descriptor, then release and rewind on both the success and
                    // the failure path.
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    type = imageHeaderParser.getType(recyclableBufferedInputStream);
                } catch (Throwable th) {
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                recyclableBufferedInputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }

    /**
     * A null buffer gives UNKNOWN without calling any parser; otherwise the buffer is rewound
     * after each parser.
     */
    public static ImageType getType(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        return byteBuffer == null ? ImageType.UNKNOWN : getTypeInternal(list, new TypeReader() {
            @Override
            public ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * The same first-match walk as getOrientationInternal, with UNKNOWN as the miss value.
     * Example: [UNKNOWN, JPEG] returns JPEG from the second parser. An exception from any parser
     * stops the walk.
     */
    public static ImageType getTypeInternal(List<ImageHeaderParser> parsers, TypeReader callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageType parse = callback.getType(parsers.get(i));
            if (parse != ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageType.UNKNOWN;
    }

    /**
     * Reads one parser's answer from a source the caller prepared; every implementation here
     * restores that source before returning or throwing.
     */
    public interface OrientationReader {
        int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    public interface TypeReader {
        ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
