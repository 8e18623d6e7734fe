/*
 * Gives a TrackOutput per track id and type, and takes the seek map.
 */
package unnamed;

/** Takes an extractor's tracks and how the media may be sought. */
public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
