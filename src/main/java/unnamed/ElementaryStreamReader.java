/*
 * Takes a track output through createTracks, then packet data through startPacket, consume and
 * finishPacket, with reset to drop what it holds.
 */
package unnamed;

/** Reads the samples of one elementary stream from the packets that carry it. */
public interface ElementaryStreamReader {
    void createTracks(ExtractorOutput output, PayloadReader.TrackIdGenerator idGenerator);

    void startPacket(long timeUs, int flags);

    void consume(DataReader data);

    void finishPacket();

    void reset();
}
