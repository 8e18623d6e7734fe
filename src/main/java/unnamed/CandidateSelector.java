/*
 * Picks one name from a list of candidates by narrowing the list through four filters and then
 * taking the largest count. The filters run in this order: non-negative index, flag equal to 1,
 * marker equal to 0, then highest rank. Each filter returns its input unchanged when nothing would
 * pass, so a non-empty list is never emptied by filtering. The surviving candidate with the
 * largest count gives the name, and an empty input yields an empty string.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.ArrayList;
import java.util.List;

public class CandidateSelector {

    public String selectBestName(List<Candidate> sources) {
        List<Candidate> candidates = keepHighestRank(keepUnflagged(keepFlagged(keepNonNegative(sources))));
        int totalCount = 0;
        String text = "";
        if (candidates.size() > 0) {
            for (Candidate candidate : candidates) {
                // Because of >=, a later candidate with an equal count replaces an earlier one, so
                // counts 3, 5, 5 pick the third. If every count is negative, text stays empty.
                if (candidate.getCount() >= totalCount) {
                    totalCount = candidate.getCount();
                    text = candidate.getName();
                }
            }

        }
        return text;
    }

    public final List<Candidate> keepHighestRank(List<Candidate> sources) {
        List<Candidate> result = new ArrayList<>();
        int highestRank = 0;
        for (Candidate source : sources) {
            // Tracking starts at rank 0, so ranks below 0 survive only when nothing else does. For
            // ranks 0, 2, 1, 2 the 0 is kept, then cleared at the first 2, the 1 is logged and
            // skipped, and both 2s are returned.
            if (source.getRank() > highestRank) {
                result.clear();
                highestRank = source.getRank();
            } else if (source.getRank() != highestRank) {
                InfoLogger.instance.log(XorStringDecoder._se_v1("").intern(),
                        XorStringDecoder._se_v1("").intern());
                continue;
            }
            result.add(source);
        }
        return result.isEmpty() ? sources : result;
    }

    public final List<Candidate> keepUnflagged(List<Candidate> sources) {
        List<Candidate> result = new ArrayList<>();
        for (Candidate source : sources) {
            if (source.getMarker() == 0) {
                result.add(source);
            }
        }
        return result.isEmpty() ? sources : result;
    }

    public final List<Candidate> keepFlagged(List<Candidate> sources) {
        List<Candidate> result = new ArrayList<>();
        for (Candidate source : sources) {
            if (source.getFlag() == 1) {
                result.add(source);
            }
        }
        return result.isEmpty() ? sources : result;
    }

    public final List<Candidate> keepNonNegative(List<Candidate> sources) {
        List<Candidate> result = new ArrayList<>();
        for (Candidate source : sources) {
            if (source.getIndex() > -1) {
                result.add(source);
            }
        }
        return result.isEmpty() ? sources : result;
    }
}
