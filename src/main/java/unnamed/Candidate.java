/*
 * Holds a name and five integers fixed at construction and gives each through a getter; nothing
 * changes after the constructor runs, so one instance can be read from anywhere.
 */
package unnamed;

/** A named candidate with the count, rank, marker, flag and index that the selection filters on. */
public class Candidate {
    private final String name;
    private final int count;
    private final int rank;
    private final int marker;
    private final int flag;
    private final int index;

    /**
     * Stores every argument as given, with no null or range check.
     */
    public Candidate(String name, int count, int rank, int marker, int flag, int index) {
        this.name = name;
        this.count = count;
        this.rank = rank;
        this.marker = marker;
        this.flag = flag;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getRank() {
        return rank;
    }

    public int getMarker() {
        return marker;
    }

    public int getFlag() {
        return flag;
    }

    public int getIndex() {
        return index;
    }
}
