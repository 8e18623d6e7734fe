/*
 * Holds only the track id generator. The first generateNewId gives the first id, each later call
 * adds the increment, and getTrackId and getFormatId report the current id as an int or as text.
 */
package unnamed;

/** Reads the payloads of a stream's packets. */
public interface PayloadReader {

    /** Gives each new track the next id, from a first id by an increment. */
    final class TrackIdGenerator {
        private final int firstTrackId;
        private final int trackIdIncrement;
        /**
         * MIN_VALUE marks that no id has been made yet, and getTrackId returns it until
         * generateNewId is first called.
         */
        private int trackId = Integer.MIN_VALUE;

        public TrackIdGenerator(int firstTrackId, int trackIdIncrement) {
            this.firstTrackId = firstTrackId;
            this.trackIdIncrement = trackIdIncrement;
        }

        public void generateNewId() {
            // e.g. first id 1 and increment 10 give 1, 11 and 21 on three successive calls.
            trackId = trackId == Integer.MIN_VALUE ? firstTrackId : trackId + trackIdIncrement;
        }

        public int getTrackId() {
            return trackId;
        }

        public String getFormatId() {
            return String.valueOf(trackId);
        }
    }
}
