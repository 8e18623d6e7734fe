/*
 * Small IO helpers: static wrappers over android.system.Os and MediaMetadataRetriever, close
 * helpers that report no failure, stream copying either to end of stream or for a fixed length, a
 * byte-prefix test, and widening int arrays to long arrays.
 */
package unnamed;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    public static class MediaRetrieverApi23Impl {
        public static void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, MediaDataSource mediaDataSource) {
            mediaMetadataRetriever.setDataSource(mediaDataSource);
        }
    }

    public static class OsCompatImpl {
        public static void close(FileDescriptor fd) throws ErrnoException {
            Os.close(fd);
        }

        public static FileDescriptor dup(FileDescriptor oldFd) throws ErrnoException {
            return Os.dup(oldFd);
        }

        public static long lseek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
            return Os.lseek(fd, offset, whence);
        }
    }

    /**
     * A failure to close is logged, not rethrown.
     */
    public static void closeFileDescriptorQuietly(FileDescriptor fd) {
        try {
            OsCompatImpl.close(fd);
        } catch (Exception unused) {
            Log.e(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
        }
    }

    /**
     * Null is ignored. RuntimeExceptions are rethrown and checked exceptions are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. The int total wraps once more than
     * 2,147,483,647 bytes are copied.
     */
    public static int copyStream(InputStream stream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int total = 0;
        while (true) {
            int bytesRead = stream.read(buffer);
            if (bytesRead == -1) {
                return total;
            }
            total += bytesRead;
            outputStream.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Copies exactly length bytes; zero or negative copies nothing. For 10000 it reads up to 8192,
     * then the remaining 1808. An early end of stream throws after the bytes read so far were
     * written.
     */
    public static void copyFully(InputStream inputStream, OutputStream outputStream, int length) throws IOException {
        byte[] buffer = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int chunkSize = Math.min(remaining, 8192);
            int bytesRead = inputStream.read(buffer, 0, chunkSize);
            if (bytesRead == -1) {
                throw new IOException(XorStringDecoder.decodeString("").intern());
            }
            remaining -= bytesRead;
            outputStream.write(buffer, 0, bytesRead);
        }
    }

    /**
     * An empty search array matches any non-null value.
     */
    public static boolean startsWith(byte[] value, byte[] search) {
        if (value == null || search == null) {
            return false;
        }
        if (value.length < search.length) {
            return false;
        }
        for (int i = 0; i < search.length; i++) {
            if (value[i] != search[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * An int[] is copied into a new long[], while a long[] comes back as the same array. Anything
     * else, null included, gives null.
     */
    public static long[] toLongArray(Object value) {
        if (value instanceof int[]) {
            int[] ints = (int[]) value;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        }
        if (value instanceof long[]) {
            return (long[]) value;
        }
        return null;
    }
}
