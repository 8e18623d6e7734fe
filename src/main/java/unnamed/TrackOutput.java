/*
 * Sink that an extractor fills with one track: its Format, the raw sample bytes read from a
 * DataReader, then each sample's metadata.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

/** Takes a track's format, its sample bytes, and each sample's time, flags and size. */
public interface TrackOutput {
    void format(Format format);

    void sampleData(DataReader data, int length);

    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
