/*
 * sniff tests an input, init gives the output that receives tracks, read is called until it
 * returns -1, and seek moves to a new position and time.
 */
package unnamed;

import java.io.IOException;

/** Reads a media container from an input and writes its tracks and samples to an output. */
public interface Extractor {
    boolean sniff(ExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    /** Reads some of the input; -1 at its end, 0 to be called again. */
    int read(ExtractorInput input, PositionHolder positionHolder) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
