/*
 * Declares the read and write pair each adapter implements over JsonInput and JsonOutput; both may
 * throw IOException.
 */
package unnamed;

import java.io.IOException;

/** Reads a value of one type from JSON and writes it back, as the date adapter is written. */
public abstract class JsonValueAdapter<T> {
    public abstract T read(JsonInput in) throws IOException;

    public abstract void write(JsonOutput out, T value) throws IOException;
}
