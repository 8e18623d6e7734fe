/*
 * An immutable pair of int bounds with no checks; RangeUtil.until builds one from an end that is
 * left out.
 */
package unnamed;

/** A range of indices, both ends included; empty when the last is below the first. */
public final class MatchRange {
    public final int first;
    public final int last;

    public MatchRange(int first, int last) {
        this.first = first;
        this.last = last;
    }
}
