/*
 * Groups seek result types: SeekPoints holds the points around a sought time, and Unseekable is a
 * SeekMap for media that can only be played from its start.
 */
package unnamed;

/** The results of a seek: the points to seek to, and the map of media that cannot be sought. */
public final class SeekResultHolder {
    private SeekResultHolder() {
    }

    /** The points next to a sought time (one point when it is exact). */
    public static final class SeekPoints {
        public final SeekPoint first;
        public final SeekPoint second;

        /**
         * A single point fills both sides, as when the sought time falls exactly on it.
         */
        public SeekPoints(SeekPoint point) {
            this.first = point;
            this.second = point;
        }
    }

    /** Media that can only be read from its start. */
    public static final class Unseekable implements SeekMap {
        /**
         * Stored as given and reported by getDurationUs; nothing here checks it.
         */
        private final long durationUs;

        public Unseekable(long durationUs) {
            this.durationUs = durationUs;
        }

        @Override
        public boolean isSeekable() {
            return false;
        }

        @Override
        public long getDurationUs() {
            return durationUs;
        }

        @Override
        public long getEndPosition() {
            return -1;
        }

        @Override
        public long getPositionForTimeUs(long timeUs) {
            // Every time maps to byte 0, so any seek restarts from the beginning.
            return 0;
        }

        @Override
        public SeekPoints getSeekPoints(long timeUs) {
            // Each call builds a fresh point at time 0 and byte 0, so first and second are that
            // same point.
            return new SeekPoints(new SeekPoint(0, 0));
        }
    }
}
