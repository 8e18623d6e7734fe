/*
 * Checks that the header utilities read a JPEG's type and orientation through a single EXIF parser
 * from three kinds of source: a stream that cannot mark, a ByteBuffer and a file descriptor
 * wrapped in a rewinder. Every test feeds the same in-memory image. The buffer and rewinder cases
 * ask two questions of one source, so the second answer is right only if the source is back at its
 * start. A last case shows what comes back for bytes that are not an image.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.ExifImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ArrayPool;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderTest {
    /**
     * The parser list handed to every call; it has one EXIF parser, so every answer below comes
     * from that parser.
     */
    private final List<ImageHeaderParser> parsers = Collections.singletonList(new ExifImageHeaderParser());
    private final ArrayPool pool = new ArrayPool();

    /** A JPEG whose EXIF block holds one entry: orientation 6 (rotated 90 degrees). */
    private static byte[] jpegRotated90() {
        return new byte[] {
                (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0,
                0, 0, 0, 0,
                (byte) 0xFF, (byte) 0xD9};
    }

    @Test
    public void orientationOfAJpegFromAStreamThatCannotMark() throws Exception {
        // With markSupported forced to false, the utilities cannot mark this stream and reset it,
        // yet orientation 6 must still come back from it.
        InputStream unmarkable = new FilterInputStream(new ByteArrayInputStream(jpegRotated90())) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, unmarkable, pool));
    }

    @Test
    public void typeAndOrientationFromABufferThatIsRewoundForTheNextReader() throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(jpegRotated90());
        // The type is read first from the same buffer, so the orientation read that follows passes
        // only if the buffer's position was put back after the type read.
        assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getType(parsers, buffer));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, buffer, pool));
    }

    @Test
    public void fileDescriptorIsRewoundBetweenReads() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), jpegRotated90());
        // One read-only descriptor backs both calls below; the rewinder owns it for the rest of
        // the test.
        ParcelFileDescriptorRewinder rewinder = new ParcelFileDescriptorRewinder(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        // Orientation is read first and type second from one descriptor, so JPEG is found only if
        // the descriptor is back at offset 0 after the first read.
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, rewinder, pool));
        assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getType(parsers, rewinder, pool));
    }

    @Test
    public void notAnImageHasNoOrientationAndNoType() throws Exception {
        byte[] text = "plain text".getBytes("UTF-8");
        // Bytes with no image header give -1 and UNKNOWN rather than an exception; each call gets
        // a fresh stream so the second does not start where the first stopped.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, new ByteArrayInputStream(text), pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, new ByteArrayInputStream(text), pool));
    }
}
