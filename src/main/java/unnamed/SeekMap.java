/*
 * Interface for a media seek index: seekability, duration, end offset, time-to-byte lookup and the
 * seek points around a time.
 */
package unnamed;

/** Where in the media a time is, and how long it lasts. */
public interface SeekMap {
    boolean isSeekable();

    long getDurationUs();

    long getEndPosition();

    long getPositionForTimeUs(long timeUs);

    SeekResultHolder.SeekPoints getSeekPoints(long timeUs);
}
