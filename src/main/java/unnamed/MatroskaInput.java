/*
 * Declares the methods an extractor's input offers the Matroska reader, most of them under
 * single-letter names. read returns an int and readFully returns nothing; both fill a byte array
 * from an offset for a given length. getPosition gives a long and takes no argument. Every reading
 * method may throw IOException, so callers must handle it.
 */
package unnamed;

import java.io.IOException;

/** An extractor's input, as the Matroska reader and {@link ForwardingMatroskaInput} see it (obfuscated member names). */
public interface MatroskaInput {
    int a(int length) throws IOException;

    long b();

    boolean c(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    boolean d(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    long e();

    void f(int length) throws IOException;

    int g(byte[] target, int offset, int length) throws IOException;

    long getPosition();

    void h();

    void i(int length) throws IOException;

    boolean j(int length, boolean allowEndOfInput) throws IOException;

    void k(byte[] target, int offset, int length) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;
}
