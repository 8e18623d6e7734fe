/*
 * Splits input into the ranges that lie between successive matches. nextMatcher reports each match
 * as a start index and a length, or null when none is left. Each iterator keeps its own state:
 * nextState is -1 before the next range is computed, 1 when nextMatch holds it and 0 when done.
 * This lets hasNext and next compute each element lazily and only once. A positive limit caps the
 * number of ranges, and the last one covers the rest of the input.
 */
package unnamed;

import apkmanager.stringen.v1.H0340455e;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.text.StringsKt;

public final class RegexMatchSequence implements IterableSource<MatchRange> {
    public final CharSequence input;
    public final int startIndex;
    public final int limit;
    public final BinaryFunction<CharSequence, Integer, Pair<Integer, Integer>> nextMatcher;

    public RegexMatchSequence(final CharSequence input, final int startIndex, final int limit, final BinaryFunction<? super CharSequence, ? super Integer, Pair<Integer, Integer>> nextMatcher) {
        Intrinsics.checkNotNullParameter(input, H0340455e._se_v1("").intern());
        Intrinsics.checkNotNullParameter(nextMatcher, H0340455e._se_v1("").intern());
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.nextMatcher = (BinaryFunction<CharSequence, Integer, Pair<Integer, Integer>>)nextMatcher;
    }

    @Override
    public Iterator<MatchRange> iterator() {
        final class MatchIterator implements Iterator<MatchRange>, MappedMarker {
            public MatchRange nextMatch;
            public int matchCount;
            public int nextState = -1;
            public int nextSearchStart;
            /**
             * Both cursors start at startIndex, bounded by RangeUtil.coerceIn to 0 through the
             * input length. nextSearchStart marks where the next range begins and searchPosition
             * where the matcher looks.
             */
            public int searchPosition = nextSearchStart = RangeUtil.coerceIn(access$getStartIndex(RegexMatchSequence.this), 0, access$getInput(RegexMatchSequence.this).length());

            public final void calculateNext() {
                // A negative searchPosition means the final range has already been produced.
                if (this.searchPosition < 0) {
                    this.nextState = 0;
                    this.nextMatch = null;
                    return;
                }
                // With limit 2, the first call counts 1 and searches; the second counts 2 and
                // returns the rest of the input as the last range.
                if (access$getLimit(RegexMatchSequence.this) > 0) {
                    ++this.matchCount;
                    if (this.matchCount >= access$getLimit(RegexMatchSequence.this)) {
                        this.nextMatch = new MatchRange(this.nextSearchStart, StringsKt.getLastIndex(access$getInput(RegexMatchSequence.this)));
                        this.searchPosition = -1;
                        this.nextState = 1;
                        return;
                    }
                }
                // Reached after an empty match at the end pushes searchPosition one past the
                // length. The leftover range is then emitted without calling the matcher.
                if (this.searchPosition > access$getInput(RegexMatchSequence.this).length()) {
                    this.nextMatch = new MatchRange(this.nextSearchStart, StringsKt.getLastIndex(access$getInput(RegexMatchSequence.this)));
                    this.searchPosition = -1;
                    this.nextState = 1;
                    return;
                }
                final Pair<Integer, Integer> match = (Pair<Integer, Integer>) access$getNextMatcher(RegexMatchSequence.this).invoke(access$getInput(RegexMatchSequence.this), this.searchPosition);
                // With no more matches, the last range runs from nextSearchStart to the input's
                // last index. For "a,b,c" matched on commas, this gives 0 until 1, 2 until 3, and
                // then 4 to 4.
                if (match == null) {
                    this.nextMatch = new MatchRange(this.nextSearchStart, StringsKt.getLastIndex(access$getInput(RegexMatchSequence.this)));
                    this.searchPosition = -1;
                }
                else {
                    final int matchStart = match.component1();
                    final int matchLength = match.component2();
                    this.nextMatch = RangeUtil.until(this.nextSearchStart, matchStart);
                    this.nextSearchStart = matchStart + matchLength;
                    // An empty match would be found again at the same spot, so the search steps
                    // one past it while the next range still begins at the match.
                    this.searchPosition = this.nextSearchStart + ((matchLength == 0) ? 1 : 0);
                }
                this.nextState = 1;
            }

            @Override
            public MatchRange next() {
                if (this.nextState == -1) {
                    this.calculateNext();
                }
                if (this.nextState == 0) {
                    throw new NoSuchElementException();
                }
                final Object nextValue = this.nextMatch;
                Intrinsics.checkNotNull(nextValue, H0340455e._se_v1("").intern());
                this.nextMatch = null;
                this.nextState = -1;
                return (MatchRange)nextValue;
            }

            @Override
            public boolean hasNext() {
                if (this.nextState == -1) {
                    this.calculateNext();
                }
                return this.nextState == 1;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException(H0340455e._se_v1("").intern());
            }
        }
        return new MatchIterator();
    }

    /**
     * Static accessors that the inner iterator uses to read this instance's fields.
     */
    public static final BinaryFunction access$getNextMatcher(final RegexMatchSequence regexMatchSequence) {
        return regexMatchSequence.nextMatcher;
    }

    public static final CharSequence access$getInput(final RegexMatchSequence regexMatchSequence) {
        return regexMatchSequence.input;
    }

    public static final int access$getLimit(final RegexMatchSequence regexMatchSequence) {
        return regexMatchSequence.limit;
    }

    public static final int access$getStartIndex(final RegexMatchSequence regexMatchSequence) {
        return regexMatchSequence.startIndex;
    }
}
