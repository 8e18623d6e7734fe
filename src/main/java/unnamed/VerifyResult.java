/*
 * Immutable record that pairs a package name with five int scores; nothing here combines or orders
 * them, so any ranking happens in the code that reads these public fields.
 */
package unnamed;

/** A verified app: its package and the scores it is ranked by. */
public class VerifyResult {
    public final String packageName;
    public final int priority;
    public final int listMatched;
    public final int channelScore;
    public final int inTrustedList;
    public final int ruleResult;

    public VerifyResult(String packageName, int priority, int listMatched, int channelScore, int inTrustedList,
            int ruleResult) {
        this.packageName = packageName;
        this.priority = priority;
        this.listMatched = listMatched;
        this.channelScore = channelScore;
        this.inTrustedList = inTrustedList;
        this.ruleResult = ruleResult;
    }
}
