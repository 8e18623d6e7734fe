/*
 * Reads an extractor's input from a DataSource and lets callers peek ahead and then rewind.
 * Read-ahead bytes sit at the start of peekBuffer: bufferLimit counts them and bufferPosition is
 * the peek cursor, so getPeekPosition is streamPosition plus that cursor. read, readFullyOptional
 * and the skip methods use up those bytes first, through discardBuffered, and only then call the
 * source. streamPosition moves only for consumed bytes and never for peeks. Every source call goes
 * through readFromSource, which checks for interruption and turns end of input into -1 or an
 * EOFException.
 */
package unnamed;

import apkmanager.stringen.v1.H0340455e;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;

public final class BufferedExtractorInput implements ExtractorInput {
    static {
        NativeLoader.load(H0340455e._se_v1("").intern());
    }

    public final DataSource dataSource;

    /**
     * Holds read-ahead bytes from index 0 up to bufferLimit. It starts at 64 KiB, grows in
     * ensureBufferCapacity and may shrink in discardBuffered.
     */
    public byte[] peekBuffer;

    /**
     * Peek cursor, an offset into peekBuffer counted from streamPosition.
     */
    public int bufferPosition;
    public int bufferLimit;

    public final long streamLength;
    public long streamPosition;

    public final byte[] peekTempBuffer = new byte[4096];

    public BufferedExtractorInput(DataSource dataSource, long position, long length) {
        this.dataSource = dataSource;
        streamPosition = position;
        streamLength = length;
        peekBuffer = new byte[65536];
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        int bytesRead = readFromPeekBuffer(buffer, offset, length);
        // A 0 here means nothing was buffered. The source read may then return -1 at end of input;
        // advanceStreamPosition ignores it and the caller gets it unchanged.
        if (bytesRead == 0) bytesRead = readFromSource(buffer, offset, length, 0, true);
        advanceStreamPosition(bytesRead);
        return bytesRead;
    }

    @Override
    public boolean readFullyOptional(
            final byte[] buffer, final int offset, final int length, final boolean allowInsufficientData)
            throws IOException {
        int readLength = readFromPeekBuffer(buffer, offset, length);
        // readFromSource returns the running total, so the loop ends once length bytes are in
        // place. If the source ends after some bytes were copied, EOFException is thrown; -1 can
        // come only when none were.
        while (readLength < length && readLength != -1) {
            readLength =
                    readFromSource(buffer, offset, length, readLength, allowInsufficientData);
        }
        advanceStreamPosition(readLength);
        return readLength != -1;
    }

    @Override
    public int readBuffered(final byte[] buffer, final int offset, int length) throws IOException {
        ensureBufferCapacity(length);
        final int bufferedLength = bufferLimit - bufferPosition;
        final int bytesRead;
        if (bufferedLength == 0) {
            // Nothing is peeked past the cursor, so one source read goes straight into peekBuffer
            // at the cursor. The bytes stay buffered and streamPosition does not move, as with a
            // peek.
            bytesRead = readFromSource(peekBuffer, bufferPosition, length, 0, true);
            if (bytesRead == -1) {
                return -1;
            }
            bufferLimit += bytesRead;
        } else {
            bytesRead = Math.min(length, bufferedLength);
        }
        System.arraycopy(peekBuffer, bufferPosition, buffer, offset, bytesRead);
        bufferPosition += bytesRead;
        return bytesRead;
    }

    public boolean skipToStream(final int length, final boolean allowInsufficientData) throws IOException {
        int remainingBytes;
        int bytesSkipped = takeBufferedBytes(/* length= */ length);
        while (bytesSkipped < length && bytesSkipped != -1) {
            // Each pass asks for at most 4096 more bytes. With length 10000 and 8192 already
            // skipped, the cap is min(10000, 12288) = 10000, so 1808 bytes are requested.
            remainingBytes = Math.min(length, bytesSkipped + peekTempBuffer.length);
            // The negative offset makes each read land at the start of the temporary buffer.
            bytesSkipped =
                    readFromSource(
                            peekTempBuffer,
                            /* offset= */ -bytesSkipped,
                            remainingBytes,
                            bytesSkipped,
                            allowInsufficientData);
        }
        advanceStreamPosition(bytesSkipped);
        return bytesSkipped != -1;
    }

    @Override
    public boolean advancePeek(final int length, final boolean allowInsufficientData) throws IOException {
        ensureBufferCapacity(length);
        final int bytesPeeked = bufferLimit - bufferPosition;
        // Only the shortfall past bytes already buffered beyond the cursor is fetched. With cursor
        // 10, limit 14 and length 8, 4 bytes are read into peekBuffer starting at index 14.
        int bytesToPeek = length - bytesPeeked;
        int bytesRead = bytesPeeked;
        while (bytesToPeek > 0) {
            bytesRead =
                    readFromSource(
                            peekBuffer, bufferPosition, length, bytesRead, allowInsufficientData);
            // -1 comes only when nothing past the cursor was buffered and insufficient data is
            // allowed; the cursor then stays where it was.
            if (bytesRead == -1) {
                return false;
            }
            bufferLimit = bufferPosition + bytesRead;
            bytesToPeek = length - bytesRead;
        }
        bufferPosition += length;
        return true;
    }

    @Override
    public void advancePeekFully(int length) throws IOException {
        advancePeek(length, false);
    }

    @Override
    public void peekFully(byte[] buffer, int offset, int length) throws IOException {
        peekFullyOptional(buffer, offset, length, false);
    }

    @Override
    public boolean peekFullyOptional(
            final byte[] buffer, final int offset, final int length, final boolean allowInsufficientData)
            throws IOException {
        if (!advancePeek(length, allowInsufficientData)) return false;

        System.arraycopy(peekBuffer, bufferPosition - length, buffer, offset, length);

        return true;
    }

    /**
     * Discards {@code bytesConsumed} from the peek buffer and trims/shifts the remaining data and
     * updates the relevant indices.
     */
    public final void discardBuffered(final int bytesConsumed) {
        bufferLimit -= bytesConsumed;
        // Consuming bytes resets the peek cursor to 0, so an earlier peek must be done again after
        // a read or skip.
        bufferPosition = 0;

        // Trim if needed.
        byte[] newBuffer = peekBuffer;
        final int bufferLength = bufferLimit;
        // Shrinks only when the buffer exceeds the remaining bytes by more than 512 KiB. For
        // example, 1,000 bytes left in a 1,048,576-byte buffer give a new buffer of 66,536 bytes.
        if (bufferLength < newBuffer.length - 524288) {
            newBuffer = new byte[bufferLength + 65536];
        }

        // Copy data.
        System.arraycopy(/* src= */ peekBuffer, bytesConsumed, /* dest= */ newBuffer, 0, bufferLength);

        peekBuffer = newBuffer;
    }

    /**
     * Discards buffered data only.
     *
     * @param length The maximum number of bytes to discard.
     * @return The number of bytes discarded.
     */
    public final int takeBufferedBytes(final int length) {
        final int peeked = Math.min(bufferLimit, length);
        discardBuffered(peeked);
        return peeked;
    }

    @Override
    public int skipUpTo(final int length) throws IOException {
        int skipped = takeBufferedBytes(length);
        // The source is read only when nothing was buffered, at most 4096 bytes into scratch
        // space. End of input gives -1 and leaves streamPosition unchanged.
        if (skipped == 0)
            skipped = readFromSource(peekTempBuffer, 0, Math.min(length, peekTempBuffer.length), 0, true);
        advanceStreamPosition(skipped);
        return skipped;
    }

    @Override
    public void skipFully(final int length) throws IOException {
        skipToStream(length, false);
    }

    @Override
    public long getPosition() {
        return streamPosition;
    }

    @Override
    public long getLength() {
        return streamLength;
    }

    @Override
    public long getPeekPosition() {
        return streamPosition + bufferPosition;
    }

    @Override
    public void resetPeekPosition() {
        bufferPosition = 0;
    }

    /**
     * Ensures {@code peekBuffer} is large enough to store at least {@code length} bytes from {@code
     * bufferPosition}.
     */
    public final void ensureBufferCapacity(final int length) {
        final int requiredLength = bufferPosition + length;
        final byte[] peekBuffer = this.peekBuffer;
        if (requiredLength > peekBuffer.length) {
            // MathUtil.clampInt gets the doubled size with bounds of the required length plus 64
            // KiB and plus 512 KiB. Arrays.copyOf keeps the existing bytes.
            final int newLength =
                    MathUtil.clampInt(
                            peekBuffer.length * 2,
                            requiredLength + 65536,
                            requiredLength + 524288);
            this.peekBuffer = Arrays.copyOf(this.peekBuffer, newLength);
        }
    }

    public final int readFromPeekBuffer(final byte[] target, final int offset, final int length) {
        final int bufferedLength = bufferLimit;
        if (bufferedLength == 0) {
            return 0;
        }
        final int peekBytes = Math.min(bufferedLength, length);
        // Unread buffered bytes always begin at index 0, wherever the peek cursor is.
        System.arraycopy(peekBuffer, /* srcPos= */ 0, target, offset, peekBytes);
        discardBuffered(peekBytes);
        return peekBytes;
    }

    public final int readFromSource(
            final byte[] target,
            final int offset,
            final int length,
            final int bytesAlreadyRead,
            final boolean allowInsufficientData)
            throws IOException {
        // Checked before every source call. Thread.interrupted also clears the flag.
        if (Thread.interrupted()) {
            throw new InterruptedIOException();
        }
        // length is the total wanted and bytesAlreadyRead the part already in target, so only the
        // rest is requested, right after it.
        final int bytesRead = dataSource.read(target, offset + bytesAlreadyRead, length - bytesAlreadyRead);
        if (bytesRead == -1) {
            if (bytesAlreadyRead == 0 && allowInsufficientData) {
                return -1;
            }
            throw new EOFException();
        }
        return bytesAlreadyRead + bytesRead;
    }

    public final void advanceStreamPosition(final int bytesRead) {
        if (bytesRead != -1) {
            streamPosition += bytesRead;
        }
    }

    @Override
    public void readFully(final byte[] target, final int offset, final int length) throws IOException {
        readFullyOptional(target, offset, length, false);
    }
}
