/*
 * Reading consumes bytes and moves getPosition; peeking copies bytes ahead without consuming them
 * and moves getPeekPosition, which resetPeekPosition brings back to the read position. The forms
 * without allowInsufficientData, such as readFully, peekFully, skipFully and advancePeekFully,
 * expect all requested bytes to be there.
 */
package unnamed;

import java.io.IOException;

/**
 * Media bytes read in order, with a peek position that may run ahead of the read position and be reset to it.
 * The methods with {@code allowInsufficientData} give false (or -1) at the input's end instead of throwing.
 */
public interface ExtractorInput {
    int read(byte[] buffer, int offset, int length) throws IOException;

    boolean readFullyOptional(byte[] buffer, int offset, int length, boolean allowInsufficientData) throws IOException;

    void readFully(byte[] buffer, int offset, int length) throws IOException;

    int readBuffered(byte[] buffer, int offset, int length) throws IOException;

    int skipUpTo(int length) throws IOException;

    void skipFully(int length) throws IOException;

    boolean peekFullyOptional(byte[] buffer, int offset, int length, boolean allowInsufficientData) throws IOException;

    void peekFully(byte[] buffer, int offset, int length) throws IOException;

    boolean advancePeek(int length, boolean allowInsufficientData) throws IOException;

    void advancePeekFully(int length) throws IOException;

    /** Moves the peek position on by {@code length} bytes, which must be there. */
    default void advancePeekPosition(int length) throws IOException {
        // Forwards to advancePeekFully, so an implementation need only provide that method.
        advancePeekFully(length);
    }

    void resetPeekPosition();

    long getPeekPosition();

    long getPosition();

    long getLength();
}
